package syvotra.diamond.fruit.doodlegames.free.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;

/**
 * A simple pseudo-random uuid(ish) token generator.
 * <p>
 * Tokens can be obtained in two ways:
 * <blockquote><pre>
 * Token token = new Token();
 * int tokenA = token.obtain();   // Automatically generated token
 * int tokenB = token.obatin(100) // Supply a token if (100 is not already obtained)
 *
 * assert !token.isAvaliable(tokenA);
 * assert !token.isAvaliable(tokenB);
 * assert  token.isAvaliable(0);
 * </blockquote></pre>
 * </p>
 * <p>
 * Tokens are not replenished automatically after exhaustion and can only be recycled via management of ids:
 * <blockquote><pre>
 * Token token = new Token();
 * token.free(tokenA);
 * assert token.isAvaliable(tokenA);
 * token.freeAll();
 * ...
 * </blockquote></pre>
 * However, probability dictates that exhaustion is practically non-existant, however allocation of the same
 * token can occur if continually allocating tokens.
 * </p>
 * @see UUID
 */
public class Token {
    private int next;
    private final IntArray obtained;

    public Token() {
        this(8);
    }

    public Token(int tokenCapacity) {
        // A random start makes tokens from separate instances unlikely to collide.
        this.next = MathUtils.random.nextInt();
        // The array is unordered, so contains and removeValue scan linearly.
        this.obtained = new IntArray(false, tokenCapacity);
    }

    /**
     * Indicates that this token is no longer required.
     * @see #free(int)
     */
    public boolean free(int token) {
        // Returns false when the token was not obtained.
        return this.obtained.removeValue(token);
    }

    /**
     * Indicates that all tokens are no longer required.
     * @see #freeAll()
     */
    public void freeAll() {
        this.obtained.clear();
    }

    /**
     * @returns true if any token is currently obtained.
     */
    public boolean hasObtained() {
        return this.obtained.size > 0;
    }

    /**
     * Returns true if the token is not currently in use.
     */
    public boolean isAvaliable(int token) {
        // Zero is never available, so obtain never returns 0.
        return token != 0 && !this.obtained.contains(token);
    }

    /**
     * Obtains a unique pseudo-random token.
     */
    public int obtain() {
        int token;
        // Walks upward from next, skipping zero and tokens in use; next wraps from
        // Integer.MAX_VALUE to Integer.MIN_VALUE. If every nonzero int is taken, this never
        // returns.
        do {
            token = this.next++;
        } while (!this.obtain(token));
        return token;
    }

    /**
     * Obtains a unique supplied token.
     */
    public boolean obtain(int token) {
        if (this.isAvaliable(token)) {
            this.obtained.add(token);
            return true;
        } else {
            return false;
        }
    }
}
