/*
 * Builds a corner settings menu: a settings button stacked over music and sound toggles and a
 * layer for one optional custom button, all parked at the group origin. Clicking the settings
 * button fans the three items out over 0.6 s while the button turns to -90 degrees, and clicking
 * it again slides them back. Toggle clicks flip flags in Jewels.state. Every frame, act copies
 * those flags back into the toggles. A click on the custom button is passed to the Listener, which
 * must be set with setListener before that click can arrive.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import static com.badlogic.gdx.math.Interpolation.linear;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.Buttons;
import syvotra.diamond.fruit.doodlegames.free.scenes.ClickEvent;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Settings extends Group implements EventListener
{
    //-------------------------------------------------------------------------
    private static final int SETTINGS = 1;
    private static final int SOUND = 11;
    private static final int MUSIC = 10;
    //-------------------------------------------------------------------------
    private Listener listener;
    private SimpleButton settings;
    private SimpleButton customButton;
    private Group customButtonLayer;
    /**
     * Children draw in the order they are added, so music, sound and the custom layer sit under
     * the settings button, which is added last and hides them while they are stacked at 0,0.
     */
    private SettingsToggle music = new SettingsToggle("music");
    private SettingsToggle sound;
    
    //-------------------------------------------------------------------------
    public Settings()
    {
	this.music.setPosition(0, 0);
	this.addActor(this.music);
	
	this.sound = new SettingsToggle("sound");
	this.sound.setPosition(0, 0);
	this.addActor(this.sound);
	
	this.customButtonLayer = new Group();
	this.addActor(this.customButtonLayer);
	
	this.settings = Buttons.settings(SETTINGS);
	// Sets the pivot 146 units right of the button's left edge; with the button placed at -146
	// that pivot lands on the group origin, so the 0.67-scaled button turns about the same corner
	// the items fan out from.
	this.settings.setOrigin(146f, 0);
	this.settings.setPosition(-146f, 0);
	this.settings.setScale(0.67f);
	this.addActor(this.settings);
	
	this.addListener(this);
    }
    
    //-------------------------------------------------------------------------
    @Override
    public void act(float delta)
    {
	// The toggles keep no state of their own beyond display, so they are refreshed from the shared
	// flags before children act, which also reflects changes made elsewhere.
	this.sound.setSelected(Jewels.state.sound);
	this.music.setSelected(Jewels.state.music);
	
	super.act(delta);
    }
    
    //-------------------------------------------------------------------------
    public void setCustomButton(SimpleButton customButton)
    {
	this.customButton = customButton;
	this.customButton.setPosition(0, 0);
	this.customButtonLayer.addActor(this.customButton);
    }
    
    //-------------------------------------------------------------------------
    public void setListener(Listener listener)
    {
	this.listener = listener;
    }
    
    //-------------------------------------------------------------------------
    @Override
    public boolean handle(Event event)
    {
	if (event instanceof ClickEvent)
	{
	    Actor target = event.getTarget();
	    
	    if (target == this.settings)
	    {
		Audios.playSound(Audios.Button);
		
		// While the rotate from an earlier click is still running the button has an action, so
		// further clicks only play the sound and cannot start an overlapping animation.
		if (this.settings.getActions().size == 0)
		{
		    if (this.settings.getRotation() != 0)
		    {
			// Raised before the items slide back so it covers them once they reach 0,0 again.
			this.settings.toFront();
			
			this.music.addAction(moveTo(0, 0, 0.6f));
			this.sound.addAction(moveTo(0, 0, 0.6f));
			this.customButtonLayer.addAction(moveTo(0, 0, 0.6f));
			this.settings.addAction(rotateTo(0, 0.6f, linear));
		    }
		    else
		    {
			// Each item is brought to the front only after its move ends, so it slides out from
			// under the settings button and then draws above it.
			this.music.addAction(sequence(moveTo(0, 90f, 0.6f), new ToFrontAction()));
			this.sound.addAction(sequence(moveTo(60f, 60f, 0.6f), new ToFrontAction()));
			this.customButtonLayer.addAction(sequence(moveTo(90f, 0, 0.6f), new ToFrontAction()));
			this.settings.addAction(rotateTo(-90, 0.6f, linear));
		    }
		}
		
		event.stop();
		return true;
	    }
	    
	    if (target == this.sound)
	    {
		Jewels.state.sound = !Jewels.state.sound;
		
		Audios.playSound(Audios.Button);
		
		return true;
	    }
	    
	    if (target == this.music)
	    {
		Jewels.state.music = !Jewels.state.music;
		
		Audios.playSound(Audios.Button);
		Audios.updateMusicState();
		
		return true;
	    }
	    
	    if (target == this.customButton)
	    {
		Audios.playSound(Audios.Button);
		// Assumes setListener was already called; listener is not checked for null here.
		this.listener.onCustomButtonClicked();
		event.stop();
		return true;
	    }
	}
	
	return false;
    }
    
    
    //-------------------------------------------------------------------------
    private static class ToFrontAction extends OnceAction
    {
	@Override
	public void act()
	{
	    this.getActor().toFront();
	}
    }
    //-------------------------------------------------------------------------
    private static class VisibilityAction extends OnceAction
    {
	@Override
	public void act()
	{
	    Actor actor = this.getActor();
	    
	    if (actor.isVisible())
	    {
		actor.setVisible(false);
	    }
	    else
	    {
		actor.setVisible(true);
	    }
	}
    }
    
    //-------------------------------------------------------------------------
    private static class SettingsToggle extends AbstractButton
    {
	/**
	 * Regions named after the constructor argument with _on and _off appended, taken from the
	 * Assets.vdUi atlas.
	 */
	private TextureRegion on;
	private TextureRegion off;
	private boolean selected;
	
	//---------------------------------------------------------------------
	public SettingsToggle(String region)
	{
	    TextureAtlas ui = Assets.vdUi();
	    
	    this.on = ui.findRegion(region + "_on");
	    this.off = ui.findRegion(region + "_off");
	    this.setSize(87, 85);
	}
	
	//---------------------------------------------------------------------
	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
	    float x = this.getX();
	    float y = this.getY();
	    // The batch colour is saved packed and restored at the end, so the tint set here does not
	    // leak to later draws.
	    float fbc = batch.getColor().toFloatBits();
	    Color c = this.getColor();
	    batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
	    
	    if (this.isSelected())
	    {
		// The region is drawn at its own pixel size, 4 units right of the actor's x, ignoring the
		// actor's scale and rotation.
		batch.draw(this.on, x + 4, y);
	    }
	    else
	    {
		batch.draw(this.off, x + 4, y);
	    }
	    
	    batch.setColor(fbc);
	}
	
	//---------------------------------------------------------------------
	public boolean isSelected()
	{
	    return this.selected;
	}
	
	//---------------------------------------------------------------------
	public void setSelected(boolean selected)
	{
	    this.selected = selected;
	}
    }
    
    //-------------------------------------------------------------------------
    public static interface Listener
    {
	void onCustomButtonClicked();
    }
}
