/*
 * Routes special-gem behavior by the integer type code from Gem.type(). trigger handles a special
 * gem set off by another gem and dispatches to HyperMatch, Lightning, Explosion or Clock.
 * triggerOnSwap handles two gems swapped into each other: a hyper gem takes precedence, and
 * otherwise flame and lightning pairs combine into larger blasts, with both gems matched, split
 * and scored at their midpoint. triggerableOnSwap answers, from type codes alone, whether a pair
 * is one of those combinations.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.rules.score.Score;

public class Effects {
    // Gem types as returned by Gem.type()
    private static final int FLAME = 1;
    private static final int LIGHTNING_H = 2;
    private static final int LIGHTNING_V = 3;
    private static final int HYPER = 4;
    private static final int CLOCK = 8;
    private static final int EXPLOSION = 9;

    private static boolean isLightningOrFlame(int type) {
        return type == LIGHTNING_H || type == LIGHTNING_V ||
                type == FLAME;
    }

    /**
     * Returns true for hyper, lightning, flame and explosion gems. A clock gem still runs its
     * effect but leaves the result false, and any other type does nothing and returns false.
     */
    public static boolean trigger(Gem effect, Gem source) {
        boolean triggered = false;
        switch (effect.type()) {
            case HYPER:
                // The false flag marks a chain trigger; triggerOnSwap passes true for a swap.
                HyperMatch.trigger(effect, source, false);
                triggered = true;
                break;
            case LIGHTNING_V:
            case LIGHTNING_H:
                Lightning.trigger(effect);
                triggered = true;
                break;
            case EXPLOSION:
            case FLAME:
                Explosion.trigger(effect);
                triggered = true;
                break;
            case CLOCK:
                Clock.trigger(effect);
                break;
        }
        return triggered;
    }

    public static boolean triggerOnSwap(Gem gem1, Gem gem2) {
        // Object gems never combine, not even with a hyper gem.
        if (gem1.isObject() || gem2.isObject()) return false;
        boolean matched = false;
        // gem1 is checked first, so when both gems are hyper, gem1 is the effect and gem2 the
        // source.
        if (gem1.type() == HYPER) {
            HyperMatch.trigger(gem1, gem2, true);
            matched = true;
        } else if (gem2.type() == HYPER) {
            HyperMatch.trigger(gem2, gem1, true);
            matched = true;
        } else {
            if (gem1.type() == FLAME) {
                // With two flames, only gem1 runs the larger Explosion.effect blast.
                if (gem2.type() == FLAME) {
                    Explosion.effect(gem1);
                    Audios.playSound(Audios.EffectFlame);
                    matched = true;
                } else if (gem2.type() == LIGHTNING_H
                        || gem2.type() == LIGHTNING_V) {
                    // Flame in gem1 and lightning in gem2 give three lines each way, centered on
                    // the flame. Example: flame (3,4) and lightning (3,5) share a column, so
                    // horizontal lines run through rows 5, 4 and 3 and vertical lines through
                    // columns 2, 3 and 4, all crossing at (3,4).
                    int col = gem1.u();
                    int row = gem1.v();
                    int col2 = gem2.u();
                    int row2 = gem2.v();
                    int col3, row3, col4, row4, col5, row5;
                    boolean horizontal;
                    if (col == col2) {
                        horizontal = true;
                        col3 = col;
                        row3 = row > row2 ? row + 1 : row - 1;
                        col4 = col - 1;
                        row4 = row;
                        col5 = col + 1;
                        row5 = row;
                    } else {
                        horizontal = false;
                        col3 = col > col2 ? col + 1 : col - 1;
                        row3 = row;
                        col4 = col;
                        row4 = row + 1;
                        col5 = col;
                        row5 = row - 1;
                    }
                    Lightning.effect(col2, row2, horizontal);
                    Lightning.effect(col, row, horizontal);
                    Lightning.effect(col3, row3, horizontal);
                    Lightning.effect(col4, row4, !horizontal);
                    Lightning.effect(col, row, !horizontal);
                    Lightning.effect(col5, row5, !horizontal);
                    // Linear.action covers the 3x3 block starting at (u-1, v-1), which is centered
                    // on the flame.
                    Linear.action(gem1, gem1.u() - 1, gem1.v() - 1, 3, 3);
                    Audios.playSound(Audios.EffectLightning);
                    Audios.playSound(Audios.EffectFlame);
                    matched = true;
                }
            } else if (gem1.type() == LIGHTNING_H || gem1.type() == LIGHTNING_V) {
                if (gem2.type() == FLAME) {
                    int col = gem1.u();
                    int row = gem1.v();
                    int col2 = gem2.u();
                    int row2 = gem2.v();
                    int col3, row3, col4, row4, col5, row5;
                    boolean horizontal;
                    // Same construction as above with the roles swapped, so the cross is centered
                    // on gem2, which is the flame.
                    if (col == col2) {
                        horizontal = true;
                        col3 = col2;
                        row3 = row2 > row ? row2 + 1 : row2 - 1;
                        col4 = col2 - 1;
                        row4 = row2;
                        col5 = col2 + 1;
                        row5 = row2;
                    } else {
                        horizontal = false;
                        col3 = col2 > col ? col2 + 1 : col2 - 1;
                        row3 = row2;
                        col4 = col2;
                        row4 = row2 + 1;
                        col5 = col2;
                        row5 = row2 - 1;
                    }
                    Lightning.effect(col, row, horizontal);
                    Lightning.effect(col2, row2, horizontal);
                    Lightning.effect(col3, row3, horizontal);
                    Lightning.effect(col4, row4, !horizontal);
                    Lightning.effect(col2, row2, !horizontal);
                    Lightning.effect(col5, row5, !horizontal);
                    Linear.action(gem2, gem2.u() - 1, gem2.v() - 1, 3, 3);
                    Audios.playSound(Audios.EffectLightning);
                    Audios.playSound(Audios.EffectFlame);
                    matched = true;
                } else if (gem2.type() == LIGHTNING_H
                        || gem2.type() == LIGHTNING_V) {
                    int col = gem1.u();
                    int row = gem1.v();
                    // Two lightning gems give one horizontal and one vertical line, both through
                    // gem1's cell only.
                    Lightning.effect(col, row, true);
                    Lightning.effect(col, row, false);
                    Audios.playSound(Audios.EffectLightning);
                    Linear.action(gem1, col, row, 1, 1);
                    matched = true;
                }
            }
            // Only flame and lightning combinations reach this marking; hyper swaps go straight to
            // the scoring below.
            if (matched) {
                gem1.setMatched(true);
                gem2.setMatched(true);
                gem1.split(0.3f, -1);
                gem2.split(0.3f, -1);
            }
        }
        if (matched) {
            // The score is the two-gem match bonus plus each gem's own value, shown at the
            // midpoint of both centers in gem1's color.
            int amount = (Score.quickAddMatch(2, true)
                    + Score.ofGem(gem1) + Score.ofGem(gem2));
            float x = (gem1.getCenterX() + gem2.getCenterX()) / 2;
            float y = (gem1.getCenterY() + gem2.getCenterY()) / 2;
            Score.addScore(amount, x, y, gem1.color());
        }
        return matched;
    }

    public static boolean triggerableOnSwap(Gem gem1, Gem gem2) {
        int type1 = gem1.type();
        int type2 = gem2.type();
        // Any pair with a hyper gem counts, as does any two of flame, horizontal and vertical
        // lightning; explosion and clock gems alone never do.
        return type1 == HYPER || type2 == HYPER ||
                (isLightningOrFlame(type1) && isLightningOrFlame(type2));
    }
}
