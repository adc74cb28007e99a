/*
 * Scrolls a vertical list of actors inside a clipped viewport. Children added here are redirected
 * into an inner Group whose y is driven by a scroll amount, listY, kept between 0 and
 * getMaxListY(). Dragger moves listY with the finger and, on release, hands its measured speed to
 * Animator, which glides on by a fifth of that speed over 0.4 s during act(). Touching pauses the
 * glide and releasing resumes it.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.SnapshotArray;

public class ScrollList extends Group{
    /**
     * Each update places the list at start + distance × sineOut(time/duration), clamped to the
     * scroll range; distance 0 means idle.
     */
    private class Animator{
        private float start;
        private float distance;
        private float time;
        private boolean stopped;
        private static final float duration = 0.4f;

        public void begin(float velocity){
            stopped = false;
            start = getListY();
            // Example: a release speed of 1000 px/s glides 200 px.
            distance = velocity/5;
            time = 0;
        }

        public void reset(){
            distance = 0;
        }

        public void resume(){
            stopped = false;
        }

        public void stop(){
            stopped = true;
        }

        public void update(float delta){
            if(stopped){
                return;
            }
            if(distance==0){
                return;
            }
            time += delta;
            if(time<duration){
                float alpha = Interpolation.sineOut.apply(time/duration);
                float value = start + distance*alpha;
                value = getLimitedListY(value);
                setListY(value);
            } else{
                float value = start + distance;
                value = getLimitedListY(value);
                setListY(value);
                // Zeroing distance ends the glide so later updates return early.
                distance = 0;
            }
        }
    }

    private class Dragger extends DragListener{
        private float startStageY;
        private float startListY;

        /**
         * Ring buffers of the last eight vertical drag steps and their milliseconds, summed in
         * dragStop for the release speed.
         */
        private final float[] deltaY = new float[8];
        private final long[] deltaTime = new long[8];
        private float lastStageY;
        private long lastTime;
        private int index;

        public void drag(InputEvent event, float x, float y, int pointer){
            float stageY = event.getStageY();
            // Content follows the finger but is clamped, so it can't be pulled past either end.
            float value = startListY + (stageY-startStageY);
            value = getLimitedListY(value);
            setListY(value);

            deltaY[index] = stageY-lastStageY;
            lastStageY = stageY;
            {
                long now = System.currentTimeMillis();
                deltaTime[index] = now-lastTime;
                lastTime = now;
            }
            index = (index+1)%deltaY.length;
        }

        public void dragStart(InputEvent event, float x, float y, int pointer){
            startStageY = event.getStageY();
            startListY = getListY();

            // Clears samples from an earlier drag.
            for(int i=0; i<deltaY.length; ++i){
                deltaY[i] = 0;
                deltaTime[i] = 0;
            }
            index = 0;
            lastStageY = event.getStageY();
            lastTime = System.currentTimeMillis();
        }

        public void dragStop(InputEvent event, float x, float y, int pointer){
            float dy = 0;
            long dt = 0;
            for(int i=0; i<deltaY.length; ++i) {
                dy += deltaY[i];
                dt += deltaTime[i];
            }
            // E.g. 8 steps of 15 px over 128 ms give about 940 px/s; zero elapsed time gives 0.
            float velocity = dt==0 ? 0 : dy/(dt/1000f);
            animator.begin(velocity);
        }

        private int pointer;
        private int button;
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
            if(super.touchDown(event, x, y, pointer, button)){
                // Pauses a running glide so the finger takes over.
                animator.stop();

                this.pointer = pointer;
                this.button = button;
                return true;
            }
            return false;
        }

        public void touchUp(InputEvent event, float x, float y, int pointer, int button){
            super.touchUp(event, x, y, pointer, button);

            if(this.pointer==pointer && this.button==button){
                // A touch that never became a drag lets the paused glide continue.
                animator.resume();

                this.pointer = -1;
                this.button = -1;
            }
        }
    }

    private final Rectangle cullingArea = new Rectangle();
    private boolean clip = true;
    private final Dragger dragger = new Dragger();
    private final Animator animator = new Animator();
    private Rectangle scissor;
    /**
     * Receives every child added through this group, so its height is the content height.
     */
    private final Group list = new Group();

    public ScrollList(){
        list.setCullingArea(cullingArea);
        // Calls the base addActor because this class's addActor redirects into list.
        super.addActor(list);

        addListener(dragger);
    }

    public Actor getList(){
        return list;
    }

    public void stopAnimator(){
        animator.stop();
    }

    private Rectangle calculateScissors(Matrix4 transform){
        Rectangle rect = Rectangle.tmp;
        rect.set(0, 0, getWidth(), getHeight());
        if(scissor==null){
            scissor = new Rectangle();
        }
        ScissorStack.calculateScissors(getStage().getCamera(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), transform, rect, scissor);
        return scissor;
    }

    // Clamps the value into [0, getMaxListY()]
    private float getLimitedListY(float value){
        // NaN fails both comparisons and comes out as the maximum.
        float listY = 0;
        if(!(value<listY)){
            listY = getMaxListY();
            if(!(value<=listY)){
                value = listY;
            }
        } else{
            value = listY;
        }
        return value;
    }

    /**
     * listY is 0 when the list's top lines up with this group's top and grows as the list moves
     * up; e.g. height 400, list height 1000 at y -600 gives 0.
     */
    private float getListY(){
        return list.getY() + list.getHeight() - getHeight();
    }

    private float getMaxListY(){
        // A list shorter than the view gives 0, keeping it at the top.
        return Math.max(0, getListHeight()-getHeight());
    }

    /**
     * Inverse of getListY: puts the list's top edge value pixels above this group's top.
     */
    private void setListY(float value){
        list.setY(getHeight()+value - list.getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animator.update(delta);
    }

    @Override
    public void addActor(Actor actor) {
        list.addActor(actor);
    }

    @Override
    public void addActorAfter(Actor actorAfter, Actor actor) {
        list.addActorAfter(actorAfter, actor);
    }

    @Override
    public void addActorAt(int index, Actor actor) {
        list.addActorAt(index, actor);
    }

    @Override
    public void addActorBefore(Actor actorBefore, Actor actor) {
        list.addActorBefore(actorBefore, actor);
    }

    /**
     * Only the inner list is cleared; this group's own listeners, including the Dragger, stay
     * attached.
     */
    @Override
    public void clear(){
        list.clear();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        applyTransform(batch, computeTransform());

        // The visible window in the list's coordinates, so children outside it are culled.
        cullingArea.set(0, -list.getY(), getWidth(), getHeight());
        if(clip){
            if(ScissorStack.pushScissors(calculateScissors(batch.getTransformMatrix()))){
                // Makes drawChildren draw in local coordinates under the matrix applied above.
                setTransform(true);
                drawChildren(batch, parentAlpha);
                batch.flush();
                ScissorStack.popScissors();
            }
        } else{
            setTransform(true);
            drawChildren(batch, parentAlpha);
        }

        resetTransform(batch);
    }

    @Override
    public Actor findActor(String name){
        return list.findActor(name);
    }

    @Override
    public SnapshotArray<Actor> getChildren() {
        return list.getChildren();
    }

    public float getListHeight(){
        return list.getHeight();
    }

    public float getTapSquareSize() {
        return dragger.getTapSquareSize();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Points outside the viewport hit nothing, so scrolled-out children can't be touched.
        if(!(x>=0 && x<getWidth() && y>=0 && y<getHeight())){
            return null;
        }
        return super.hit(x, y, touchable);
    }

    public boolean isClip() {
        return clip;
    }

    public boolean isDragging(){
        return dragger.isDragging();
    }

    @Override
    public boolean removeActor(Actor actor) {
        return list.removeActor(actor);
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    @Override
    public void setHeight(float height) {
        // setListY depends on getHeight(), so listY is read before the change and reapplied after
        // it.
        float value = getListY();
        super.setHeight(height);
        setListY(value);
    }

    public void setListHeight(float value){
        // Keeps listY while the list is resized; it is not re-clamped.
        float listY = getListY();
        list.setHeight(value);
        setListY(listY);
    }

    public void setProgress(float progress){
        // progress 0 is the top and 1 the bottom; e.g. list 1000 in a 400 view at 0.5 gives listY
        // 300. reset() cancels a glide that would move it away.
        setListY(getMaxListY()*progress);
        animator.reset();
    }

    public void setTapSquareSize(float halfTapSquareSize) {
        dragger.setTapSquareSize(halfTapSquareSize);
    }

    @Override
    public boolean swapActor(int first, int second) {
        return list.swapActor(first, second);
    }

    @Override
    public boolean swapActor(Actor first, Actor second) {
        return list.swapActor(first, second);
    }
}
