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

    public void addAfter(Node node, Node node2) {
        node2.setNext(node.next());
        node.setNext(node2);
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

    public Node removeAfter(Node node) {
        Node node2 = node.next();
        if (node2 != null) {
            node.setNext(node2.next());
        }
        return node2;
    }

    public Node removeFirst() {
        Node node = this.first;
        if (node != null) {
            this.first = node.next();
        }
        return node;
    }
}
