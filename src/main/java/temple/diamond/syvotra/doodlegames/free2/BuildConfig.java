package temple.diamond.syvotra.doodlegames.free2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
