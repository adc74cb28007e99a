package syvotra.diamond.fruit.doodlegames.free.assets;

/**
 * 对资源的使用进行管理
 *
 */
public interface AssetUsage {

	/** 使用完毕时调用来进行清理 */
	public void disposeAssets();

}
