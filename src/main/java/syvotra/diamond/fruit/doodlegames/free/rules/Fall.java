/*
 * Animates gems dropping into empty cells of an 8 by 8 board, with one Column per board column.
 * Each frame, a Column mirrors its fallable gems into a row-indexed array of pooled nodes (sync).
 * It then moves gems down into empty cells or spawns new ones above the screen (fall), and relinks
 * the nodes bottom to top (link). Finally it steps every node from the bottom up, so each gem can
 * rest on the one below it. Motion uses Physics kinematics with Assets.gravity, and a negative
 * velocity moves a gem down.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cell;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.physics.Physics;
import syvotra.diamond.fruit.doodlegames.free.utils.DoubleLinkedList;

import com.badlogic.gdx.utils.Pools;

public class Fall {
  public static class Node extends DoubleLinkedList.AbstractNode {

    /**
     * Stagger between neighbouring gems in a stack, in the same units as deltaTime.
     */
    private static final float delayUnit = 0.05f;

    public Gem gem;
    private float velocity;
    private float wait;

    /**
     * Keeps the gem from sinking into the gem below: on overlap it sits on that gem's top and
     * takes its velocity, so a stack moves together; returns whether it overlapped.
     */
    private boolean collision() {
      Node below = below();

      boolean collision = false;

      if ((below != null) && (gem.getY() < below.gem.getTop())) {
        gem.setY(below.gem.getTop());
        velocity = below.velocity;
        collision = true;
      }

      return collision;
    }

    private void fell() {
      gem.setY(gem.cell().getY());
      gem.setFalling(false);
      velocity = 0;
      wait = 0;
    }

    /**
     * Returns the part of deltaTime left for motion after any start delay is consumed. A delay
     * applies only to a gem that is not rising past this frame and would reach the top of a
     * non-rising gem below. In that case wait comes from that gem: its wait plus delayUnit if it
     * is at rest, otherwise delayUnit less the time it needed to gain its speed from rest.
     */
    private float updateWait(float deltaTime) {
      if (velocity < 0) {
        wait = 0;
      } else {
        float v = Physics.v(velocity, Assets.gravity, deltaTime);

        if (v > 0) {
          wait = 0;
        } else {
          Node below = below();

          if ((below == null) || (below.velocity > 0)) {
            wait = 0;
          } else {
            float s = Physics.s(velocity, Assets.gravity, deltaTime);

            if ((v <= below.velocity) && (gem.getY() + s <= below.gem.getTop())) {
              wait = below.velocity == 0 ? below.wait + delayUnit : Math.max(0,
                  delayUnit
                      - Physics.t(0, below.velocity, Assets.gravity));
              // A gem still rising is first moved to the top of its arc, where velocity is zero,
              // and that time is removed from deltaTime.
              if (velocity > 0) {
                float t = Physics.t(velocity, 0, Assets.gravity);
                gem.translate(0, Physics.s(velocity, Assets.gravity, t));
                velocity = 0;
                deltaTime -= t;
              }
            }

            // Example: wait 0.01 with deltaTime 0.016 leaves wait at -0.006, so the gem moves for
            // 0.006; with wait 0.05 it does not move this frame.
            if (wait > 0) {
              wait -= deltaTime;
              if (wait < 0) {
                deltaTime = -wait;
                wait = 0;
              } else {
                deltaTime = 0;
              }
            }
          }
        }
      }

      return deltaTime;
    }

    public Node above() {
      return (Node) next();
    }

    public Node below() {
      return (Node) previous();
    }

    @Override
    public void reset() {
      gem = null;
      velocity = 0;
      wait = 0;
      setPrevious(null);
      setNext(null);
    }

    public void update(float deltaTime) {
      // A resting gem is set falling when the gem below rises into it, as after explode.
      if (!gem.isFalling()) {
        if (collision()) {
          gem.setFalling(true);
        }
      } else {
        deltaTime = updateWait(deltaTime);
        if (deltaTime > 0) {
          gem.translate(0, Physics.s(velocity, Assets.gravity, deltaTime));
          velocity = Physics.v(velocity, Assets.gravity, deltaTime);
        }
        collision();
        // Reaching its own cell's Y ends the fall and snaps the gem exactly onto the cell.
        if (gem.getY() <= gem.cell().getY())
          fell();
      }
    }
  }

  private static class Column {
    private final int column;
    private final Board board;
    /**
     * One node per row, index 0 at the bottom, null where the cell holds no fallable gem.
     */
    private final Node[] array = new Node[8];
    /**
     * Rebuilt by link in row order, so a node's previous is the nearest lower fallable gem.
     */
    private final DoubleLinkedList list = new DoubleLinkedList();

    public Column(Board board, int column) {
      this.board = board;
      this.column = column;
    }

    /**
     * Board-local Y of the screen top (Assets.height minus the board's Y), plus one cellSize for
     * each index past 8.
     */
    private float aboveScreenTopEdge(int i) {
      assert i >= 8;
      return Assets.height - board.getY() + (i - 8) * Assets.cellSize;
    }

    private Cell cell(int row) {
      return board.cell(column, row);
    }

    // Fall gems if necessary.
    private void fall() {
      // n is the next row to search for a gem to drop; it only grows, so each gem above is used at
      // most once per call.
      int n = 0;

      for (int r = 0; r < 8; r++) {
        Cell s = cell(r);

        if (s.gem() == null && s.enabled() && s.putable()) {
          n = Math.max(n, r + 1);
          // A blocking cell above stops the search; the rows up to it are skipped.
          boolean blocked = false;

          while (n < 8) {
            Cell e = cell(n);

            if (e.gem() != null) {
              if (!Board.fallable(e)) {
                // A gem that cannot fall stops the search and the loop resumes above it; an empty
                // cell that cannot pass gems makes the loop resume at that cell itself, which is
                // then tried as a target.
                r = n;
                blocked = true;
              }
              break;
            } else {
              if (!e.fallable()) {
                r = n - 1;
                blocked = true;
                break;
              }
            }

            n++;
          }

          if (blocked)
            continue;

          if (n < 8) {
            Gem gem = cell(n).gem();
            gem.setFalling(true);
            s.put(gem);
            // The node moves with the gem, so its velocity and wait carry over to the new row.
            array[r] = array[n];
            array[n] = null;
            n++;
          } else {
            // No gem is left above, so a new one is created for this row above the screen; with
            // two such rows, the first starts at aboveScreenTopEdge(8), the screen top, and the
            // second one cellSize higher.
            Gem gem = board.create(column, r);
            gem.setFalling(true);
            gem.setX(s.getX());
            gem.setY(aboveScreenTopEdge(n));
            array[r] = Pools.obtain(Node.class);
            array[r].gem = gem;
            n++;
          }
        }
      }
    }

    private void link() {
      list.clear();

      for (int i = 0; i < 8; i++)
        if (array[i] != null)
          list.addLast(array[i]);
    }

    private void sync() {
      for (int i = 0; i < 8; i++) {
        Gem gem = cell(i).gem();

        // Nodes are kept while the row holds a fallable gem and returned to the pool otherwise, so
        // each update starts from the board's current contents.
        if (gem != null && gem.fallable()) {
          if (array[i] == null)
            array[i] = Pools.obtain(Node.class);
          array[i].gem = gem;
        } else if (array[i] != null) {
          Pools.free(array[i]);
          array[i] = null;
        }
      }
    }

    public void clear() {
      list.clear();

      for (int i = 0; i < 8; i++)
        if (array[i] != null) {
          Pools.free(array[i]);
          array[i] = null;
        }
    }

    public void explode(float x, float y) {
      int c = Math.abs(Cells.u(x) - column);

      if (c <= 1) {
        sync();
        link();

        // Only the lowest node whose gem lies above y - 30 is kicked, and the break ends the
        // search whether or not that gem was in range. Its speed grows with the distance below e,
        // which drops by 30 per unit of c. Example: c = 0 and a gem 60 above s gives e - Y = 120
        // and v = sqrt(460800), about 679. A node already faster keeps its speed.
        Node node = (Node) list.first();
        float s = y - 30f;

        while (node != null) {
          if (node.gem.getY() > s) {
            float e = s + 180f - c * 30;

            if (node.gem.getY() < e) {
              float v = (float) Math.sqrt(3840f * (e - node.gem.getY()));

              if (node.velocity < v) {
                node.gem.setFalling(true);
                node.velocity = v;
              }
            }

            break;
          }

          node = node.above();
        }
      }
    }

    public void shuffle() {
      clear();
      sync();
      link();

      Node node = (Node) list.first();
      int n = 8;

      while (node != null) {
        Gem gem = node.gem;
        gem.setFalling(true);
        gem.setX(gem.cell().getX());
        gem.setY(aboveScreenTopEdge(n++));
        node = node.above();
      }
    }

    /**
     * The order matters: fall moves entries that sync filled, and link must see those moves before
     * the nodes update bottom to top.
     */
    public void update(float deltaTime) {
      sync();
      fall();
      link();

      Node node = (Node) list.first();

      while (node != null) {
        node.update(deltaTime);
        node = node.above();
      }
    }
  }

  private final Column[] columns = new Column[8];

  public Fall(Board board) {
    for (int i = 0; i < 8; i++)
      columns[i] = new Column(board, i);
  }

  public void clear() {
    for (int i = 0; i < 8; i++)
      columns[i].clear();
  }

  public void explode(float x, float y) {
    for (int i = 0; i < 8; i++) {
      columns[i].explode(x, y);
    }
  }

  @Deprecated
  public void shuffle() {
    for (int i = 0; i < 8; i++) {
      columns[i].shuffle();
    }
  }

  public void update(float deltaTime) {
    for (int i = 0; i < 8; i++) {
      columns[i].update(deltaTime);
    }
  }
}
