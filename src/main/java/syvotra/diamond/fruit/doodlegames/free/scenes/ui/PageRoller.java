/*
 * Shows a row of page actors side by side, one page wide each, and lets the user swipe between
 * them horizontally. The index current picks the centred page, and offset is how far that page is
 * shifted from the centre. Dragger moves offset with the finger. On release it may step current
 * and shift offset by one page width so nothing jumps, and Animator then eases offset back to zero
 * on each act(). draw0 and hit place pages by moving each page's x for a moment and then restoring
 * it, and with loop set, indices wrap around the page list.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;

public class PageRoller extends Group{
    public static final int DEFAULT_PAGE_WIDTH = 480;
    public static final int DEFAULT_PAGE_HEIGHT = 800;

    /**
     * Eases offset from the value captured in begin() to zero over duration seconds with a
     * sine-out curve; stop() freezes offset wherever it is.
     */
    private class Animator{
        private float time;
        private float start;
        private boolean stopped;
        private static final float duration = 0.4f;

        public void begin(){
            stopped = false;
            start = offset;
            time = 0;
        }

        public void stop(){
            stopped = true;
        }

        public void update(float delta){
            if(stopped){
                return;
            }
            // A centred roller needs no easing, so time is not advanced.
            if(offset==0){
                return;
            }
            time += delta;
            if(time<duration){
                // Example: with start 200 at time 0.2, alpha = sineOut(0.5) ≈ 0.707, so offset ≈
                // 58.6; once time reaches 0.4, offset is set to exactly zero.
                float alpha = Interpolation.sineOut.apply(time/duration);
                offset = start*(1-alpha);
            }  else{
                offset = 0;
            }
        }
    }

    private class Dragger extends DragListener{
        private float startStageX;
        private float startOffset;

        /**
         * Ring buffers of the last eight drag steps, pixels moved and milliseconds elapsed; index
         * is the next slot to overwrite.
         */
        private final float[] deltaX = new float[8];
        private final long[] deltaTime = new long[8];
        private float lastStageX;
        private long lastTime;
        private int index;

        /**
         * Adding a page width to offset puts the new current page where the old neighbour was
         * already drawn, so the view holds still until the animator eases it in; without loop, the
         * last page stays and offset is unchanged.
         */
        private void nextPage(){
            if(loop){
                ++ current;
                if(current==pages.size){
                    current = 0;
                }
                offset += pageWidth;
                return;
            }
            if(current<pages.size-1){
                ++ current;
                offset += pageWidth;
            }
        }

        /**
         * Mirror of nextPage: wraps to the last page in loop mode and subtracts a page width to
         * keep the view still.
         */
        private void prevPage(){
            if(loop){
                -- current;
                if(current==-1){
                    current = pages.size-1;
                }
                offset -= pageWidth;
                return;
            }
            if(current>0){
                -- current;
                offset -= pageWidth;
            }
        }

        /**
         * Average speed in pixels per second over the buffered steps; e.g. 8 steps of 20 px over 8
         * × 16 ms give 160 / 0.128 = 1250. A zero elapsed time yields 0 instead of dividing by
         * zero.
         */
        private float speed(){
            float dx = 0;
            long dt = 0;
            for(int i=0; i<deltaX.length; ++i) {
                dx += deltaX[i];
                dt += deltaTime[i];
            }
            return dt==0 ? 0 : dx/(dt/1000f);
        }

        public void drag(InputEvent event, float x, float y, int pointer){
            float stageX = event.getStageX();
            float value = startOffset + (stageX-startStageX);
            if(!loop){
                if(damping!=0){
                    // t1 is the largest rightward offset before running past page 0, and t2 the
                    // largest leftward offset before the last page; e.g. current 1 of 3 pages at
                    // width 480 gives t1 = 480, t2 = 480.
                    float t1 = pageWidth*current;
                    float t2 = pageWidth*(pages.size-1-current);
                    // The drag began already past the first-page limit, e.g. grabbed
                    // mid-animation. v is the negative finger distance at which the damped value
                    // returns to t1: with t1 0, startOffset 50 and damping 0.5, v = -100, so -60
                    // gives 20 while -150 gives -50, moving one to one past the limit. damping<1
                    // keeps the divisor nonzero.
                    if(startOffset>t1 && damping<1){
                        float v = (t1-startOffset)/(1-damping);
                        if(stageX-startStageX>v){
                            value = startOffset + (stageX-startStageX)*(1-damping);
                        } else{
                            value = t1 + (stageX-startStageX-v);
                        }
                    } else if(startOffset<-t2 && damping<1){
                        // Same case for a drag that began past the last-page limit, with the signs
                        // reversed.
                        float v = (-t2-startOffset)/(1-damping);
                        if(stageX-startStageX<v){
                            value = startOffset + (stageX-startStageX)*(1-damping);
                        } else{
                            value = -t2 + (stageX-startStageX-v);
                        }
                    } else if(value>t1){
                        // Only the part beyond the limit is scaled; e.g. current 0, damping 0.5
                        // and a 100 px drag right give offset 50.
                        value = t1 + (value-t1)*(1-damping);
                    } else if(value<-t2){
                        value = -t2 + (value+t2)*(1-damping);
                    }
                }
            }
            offset = value;

            // The first step is measured from the position and time recorded in dragStart.
            deltaX[index] = stageX-lastStageX;
            lastStageX = stageX;
            {
                long now = System.currentTimeMillis();
                deltaTime[index] = now-lastTime;
                lastTime = now;
            }
            index = (index+1)%deltaX.length;
        }

        public void dragStart(InputEvent event, float x, float y, int pointer){
            startStageX = event.getStageX();
            startOffset = offset;

            // Clears samples from an earlier drag so it can't sway this release speed.
            for(int i=0; i<deltaX.length; ++i){
                deltaX[i] = 0;
                deltaTime[i] = 0;
            }
            index = 0;
            lastStageX = event.getStageX();
            lastTime = System.currentTimeMillis();
        }

        public void dragStop(InputEvent event, float x, float y, int pointer){
            // A page pulled right by over half its width, or flicked right over 30 px at over 480
            // px/s, turns back a page; the leftward branch mirrors this. E.g. width 480, offset
            // 300: prevPage makes offset -180, which the animator eases to 0.
            if(offset>0){
                if(offset>pageWidth*0.5f){
                    prevPage();
                } else if(event.getStageX()-startStageX>30 && speed()>480){
                    prevPage();
                }
            } else if(offset<0){
                if(offset<-pageWidth*0.5f){
                    nextPage();
                } else if(event.getStageX()-startStageX<-30 && speed()<-480){
                    nextPage();
                }
            }
        }

        private int pointer;
        private int button;
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
            if(super.touchDown(event, x, y, pointer, button)){
                // Freezes any settle animation so dragStart records the offset currently shown.
                animator.stop();

                this.pointer = pointer;
                this.button = button;
                return true;
            }
            return false;
        }

        public void touchUp(InputEvent event, float x, float y, int pointer, int button){
            // The base class ends the drag here, calling dragStop, so any page change has already
            // adjusted offset before begin() records it.
            super.touchUp(event, x, y, pointer, button);

            // Only the pointer and button that started the touch restart the animator; -1 marks
            // none held.
            if(this.pointer==pointer && this.button==button){
                animator.begin();

                this.pointer = -1;
                this.button = -1;
            }
        }
    }

    /**
     * Pages in display order; only actors listed here are drawn, at positions computed from
     * current.
     */
    private final Array<Actor> pages = new Array<Actor>();

    private int current;
    private int pageWidth;
    private int pageHeight;
    /**
     * center is half the roller's width; center + offset - pageCenter is the left edge of the
     * current page.
     */
    private float center;
    private float offset;
    private float pageCenter;
    private float damping = 0.5f;
    private boolean clip;
    private boolean loop;
    private Rectangle scissor;

    private final Animator animator = new Animator();
    private final Dragger dragger = new Dragger();
    private final Vector2 point = new Vector2();

    public PageRoller(){
        this(DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT);
    }

    public PageRoller(int width, int height){
        this(width, height, width, height);
    }

    public PageRoller(int pageWidth, int pageHeight, int width, int height){
        setSize(width, height);
        setPageSize(pageWidth, pageHeight);

        addListener(dragger);
    }

    /**
     * Projects the roller's bounds through the transform into a screen scissor rectangle; scissor
     * is allocated once and reused, Rectangle.tmp is shared scratch. Needs a stage.
     */
    private Rectangle calculateScissors(Matrix4 transform){
        Rectangle rect = Rectangle.tmp;
        rect.set(0, 0, getWidth(), getHeight());
        if(scissor==null){
            scissor = new Rectangle();
        }
        ScissorStack.calculateScissors(getStage().getCamera(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), transform, rect, scissor);
        return scissor;
    }

    private void draw0(SpriteBatch batch, float parentAlpha) {
        // Example: roller and page both 480 wide with offset 100 give currentPageX 100,
        // pagesBefore = ceil(100/480) = 1, pagesAfter = ceil(-100/480) = 0, so pages current-1 and
        // current are drawn.
        float currentPageX = center+offset-pageCenter;
        int pagesBefore = (int)Math.ceil(currentPageX/pageWidth);
        int pagesAfter = (int)Math.ceil((getWidth()-currentPageX-pageWidth)/pageWidth);
        for(int i=-pagesBefore; i<=pagesAfter; ++i) {
            Actor page = getPageEx(current+i);
            if(page==null){
                continue;
            }
            // The page's own x acts as an extra shift within its slot and is restored after
            // drawing.
            float temp = page.getX();
            page.setX(temp+currentPageX+pageWidth*i);
            page.draw(batch, parentAlpha);
            page.setX(temp);
        }
    }

    /**
     * In loop mode an index wraps both ways, e.g. -1 with 3 pages gives 2 because Java's % keeps
     * the sign; otherwise out-of-range indices give null and draw0 skips them.
     */
    private Actor getPageEx(int index){
        Actor actor;
        if(loop){
            int n = index%pages.size;
            if(n<0){
                n += pages.size;
            }
            actor = pages.get(n);
        } else{
            actor = (index>=0 && index<pages.size) ? pages.get(index) : null;
        }
        return actor;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animator.update(delta);
    }

    /**
     * An actor added only this way becomes a child but is not in pages, so draw0 never draws it.
     */
    @Override
    @Deprecated
    public void addActor(Actor actor) {
        super.addActor(actor);
    }

    /**
     * The identity check keeps a page from being listed twice; addActor still makes it a child.
     */
    public void addPage(Actor page){
        if(!pages.contains(page, true)){
            pages.add(page);
        }
        addActor(page);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        applyTransform(batch, computeTransform());

        if(clip){
            // Nothing is drawn when pushScissors reports an empty area; flush renders the pages
            // while the scissor is still active.
            if(ScissorStack.pushScissors(calculateScissors(batch.getTransformMatrix()))){
                draw0(batch, parentAlpha);
                batch.flush();
                ScissorStack.popScissors();
            }
        } else{
            draw0(batch, parentAlpha);
        }

        resetTransform(batch);
    }

    public int getCurrent(){
        return current;
    }

    public float getDamping(){
        return damping;
    }

    public Actor getPage(int index){
        return pages.get(index);
    }

    public int getPageCount(){
        return pages.size;
    }

    public int getPageHeight(){
        return pageHeight;
    }

    public int getPageWidth(){
        return pageWidth;
    }

    public float getTapSquareSize() {
        return dragger.getTapSquareSize();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if(touchable && getTouchable()==Touchable.disabled){
            return null;
        }

        // Left edge of page 0, so page i sits at origin + pageWidth*i; the first page hit wins.
        float origin = center+offset-pageCenter - pageWidth*current;
        int i = 0, n = pages.size;
        for(; i<n; ++i){
            Actor page = pages.get(i);
            float temp = page.getX();
            page.setX(temp + origin + pageWidth*i);
            page.parentToLocalCoordinates(point.set(x, y));
            Actor target = page.hit(point.x, point.y, touchable);
            page.setX(temp);
            if(target!=null){
                return target;
            }
        }

        // With no page hit, the roller itself takes the touch when enabled and inside its bounds,
        // so drags on empty space still reach the Dragger.
        if(touchable && getTouchable()!=Touchable.enabled){
            return null;
        }

        if(x<0 || x>=getWidth() || y<0 || y>=getHeight()){
            return null;
        }
        return this;
    }

    public boolean isClip() {
        return clip;
    }

    public boolean isDragging(){
        return dragger.isDragging();
    }

    public boolean isLoop(){
        return loop;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    /**
     * Jumps to the page at once, without animation.
     */
    public void setCurrent(int current){
        this.current = current;
        this.offset = 0;
    }

    public void setDamping(float damping){
        this.damping = damping;
    }

    public void setLoop(boolean loop){
        this.loop = loop;
    }

    public void setPageSize(int pageWidth, int pageHeight){
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.pageCenter = 0.5f*pageWidth;
    }

    public void setTapSquareSize(float halfTapSquareSize) {
        dragger.setTapSquareSize(halfTapSquareSize);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // Kept in step with the width for draw0 and hit.
        this.center = 0.5f*width;
    }
}
