package syvotra.diamond.fruit.doodlegames.free.physics;

public class Physics {
  public static float s(float v0, float t) {
    // Constant-velocity displacement; s(2, -10, 0.5) in the overload below gives 1 - 1.25 = -0.25.
    return v0 * t;
  }

  // a is the acceleration
  public static float s(float v0, float a, float t) {
    // s = v0 * t + 1/2 * a * t^2
    return v0 * t + 0.5f * a * t * t;
  }

  /**
   * With a == 0 the float division yields Infinity or NaN instead of throwing.
   */
  public static float t(float v0, float v1, float a) {
    // v1 = v0 + a * t
    return (v1 - v0) / a;
  }

  public static float v(float v0, float a, float t) {
    return v0 + a * t;
  }
}
