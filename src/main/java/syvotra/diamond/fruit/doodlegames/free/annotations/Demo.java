package syvotra.diamond.fruit.doodlegames.free.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 包含测试演示代码
 *
 */
@Retention(value = RetentionPolicy.SOURCE)
@Documented
public @interface Demo {

}
