/*
 * An intrusive singly linked list that holds only a first reference; each node carries its own
 * next link. Every operation works in constant time from first or from a node the caller supplies,
 * with no size or tail tracking. AbstractNode adds a pool reset that unlinks the node.
 */
package syvotra.diamond.fruit.doodlegames.free.utils;

import com.badlogic.gdx.utils.Pool;

public class SingleLinkedList {
    public static interface Node {
        public Node next();

        public void setNext(Node node);
    }

    public static abstract class AbstractNode implements Node, Pool.Poolable {
        private Node next;

        @Override
        public Node next() {
            return this.next;
        }

        @Override
        public void reset() {
            this.next = null;
        }

        @Override
        public void setNext(Node node) {
            this.next = node;
        }
    }

    protected Node first;

    /**
     * This does not check that node belongs to this list.
     */
    public void addAfter(Node node, Node newNode) {
        newNode.setNext(node.next());
        node.setNext(newNode);
    }

    public void addFirst(Node node) {
        node.setNext(this.first);
        this.first = node;
    }

    public void clear() {
        this.first = null;
    }

    public Node first() {
        return this.first;
    }

    /**
     * Returns null when node is last; the detached node keeps its own next link.
     */
    public Node removeAfter(Node node) {
        Node next = node.next();
        if (next != null) {
            node.setNext(next.next());
        }
        return next;
    }

    /**
     * Returns null on an empty list.
     */
    public Node removeFirst() {
        Node node = this.first;
        if (node != null) {
            this.first = node.next();
        }
        return node;
    }
}
