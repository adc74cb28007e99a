/*
 * Evaluates 2D Bezier curves of degree one, two or three at a parameter t, using Bernstein weights
 * built from (1 - t) and t. Each curve holds its control points by reference. It writes every
 * result into one vector that the curve owns, so each call to apply overwrites the vector returned
 * by the previous call. The static factories build a curve either from existing vectors or from
 * raw coordinates; with coordinates, each pair is wrapped in a new Vector2.
 */
package syvotra.diamond.fruit.doodlegames.free.math;

import com.badlogic.gdx.math.Vector2;

public abstract class Bezier {
  
  /**
   * Reused as the return value of every apply call on this instance, so callers that need two
   * points at once must copy the first before computing the second.
   */
  protected Vector2 tmpVec = new Vector2();
  
  /**
   * Nothing clamps t, so values outside 0 to 1 extrapolate along the curve's polynomial.
   */
  public abstract Vector2 apply(float t);
  
  public static class LinearBezier extends Bezier {
    
    public Vector2 p0, p1;
    
    public LinearBezier(Vector2 p0, Vector2 p1) {
      // The points are stored, not copied, so later changes to the caller's vectors reshape the
      // curve.
      this.p0 = p0;
      this.p1 = p1;
    }
    
    @Override
    public Vector2 apply(float t) {
      // Example: from (0,0) to (10,4) at t = 0.25, t2 is 0.75 and the point is (2.5, 1).
      float t2 = 1 - t;
      
      tmpVec.x = t2 * p0.x + t * p1.x;
      tmpVec.y = t2 * p0.y + t * p1.y;
      
      return tmpVec;
    }
  }
  
  public static class QuadraticBezier extends Bezier {
    
    public Vector2 p0, p1, p2;
    
    public QuadraticBezier(Vector2 p0, Vector2 p1, Vector2 p2) {
      this.p0 = p0;
      this.p1 = p1;
      this.p2 = p2;
    }
    
    @Override
    public Vector2 apply(float t) {
      float t2 = 1 - t;
      
      // At t = 0.5 the weights are 0.25, 0.5 and 0.25, so p1 pulls the curve toward it while the
      // curve meets only p0 at t = 0 and p2 at t = 1.
      tmpVec.x = t2 * t2 * p0.x + 2 * t2 * t * p1.x + t * t * p2.x;
      tmpVec.y = t2 * t2 * p0.y + 2 * t2 * t * p1.y + t * t * p2.y;
      
      return tmpVec;
    }
  }
  
  public static class CubicBezier extends Bezier {
    
    public Vector2 p0, p1, p2, p3;
    
    public CubicBezier(Vector2 p0, Vector2 p1, Vector2 p2, Vector2 p3) {
      this.p0 = p0;
      this.p1 = p1;
      this.p2 = p2;
      this.p3 = p3;
    }
    
    @Override
    public Vector2 apply(float t) {
      float t2 = 1 - t;
      
      // At t = 0.5 the weights are 1/8, 3/8, 3/8 and 1/8; for any t the four weights sum to one.
      tmpVec.x = t2*t2*t2 * p0.x + 
          3 * t2*t2*t * p1.x + 
          3 * t2*t*t * p2.x +
          t*t*t * p3.x;
      
      tmpVec.y = t2*t2*t2 * p0.y + 
          3 * t2*t2*t * p1.y + 
          3 * t2*t*t * p2.y +
          t*t*t * p3.y;
      
      return tmpVec;
    }
  }
  
  public static Bezier linear(Vector2 p0, Vector2 p1) {
    return new LinearBezier(p0, p1);
  }
  
  /**
   * Fresh vectors wrap the coordinates, so this curve shares no points with the caller.
   */
  public static Bezier linear(float p0X, float p0Y, float p1X, float p1Y) {
    return linear(new Vector2(p0X, p0Y), new Vector2(p1X, p1Y));
  }
  
  public static Bezier quadratic(Vector2 p0, Vector2 p1, Vector2 p2) {
    return new QuadraticBezier(p0, p1, p2);
  }
  
  public static Bezier quadratic(float p0X, float p0Y, float p1X, float p1Y, float p2X, float p2Y) {
    return quadratic(new Vector2(p0X, p0Y), new Vector2(p1X, p1Y), new Vector2(p2X, p2Y));
  }
  
  public static Bezier cubic(Vector2 p0, Vector2 p1, Vector2 p2, Vector2 p3) {
    return new CubicBezier(p0, p1, p2, p3);
  }
  
  public static Bezier cubic(float p0X, float p0Y, float p1X, float p1Y, float p2X, float p2Y, float p3X, float p3Y) {
    return cubic(new Vector2(p0X, p0Y), new Vector2(p1X, p1Y), new Vector2(p2X, p2Y), new Vector2(p3X, p3Y));
  }
}
