package syvotra.diamond.fruit.doodlegames.free.utils;

import java.util.NoSuchElementException;

public class DoubleLinkedList extends SingleLinkedList {
    public static interface Node extends SingleLinkedList.Node {
        public Node previous();

        void setPrevious(Node node);
    }

    public static abstract class AbstractNode extends SingleLinkedList.AbstractNode implements Node {
        private Node prev;

        @Override
        public Node previous() {
            return this.prev;
        }

        @Override
        public void reset() {
            super.reset();
            this.prev = null;
        }

        @Override
        public void setPrevious(Node node) {
            this.prev = node;
        }
    }

    protected Node last;

    public void addAfter(Node node, Node node2) throws NoSuchElementException {
        this.checkRemoved(node);
        Node node3 = (Node) node.next();
        node2.setNext(node3);
        node2.setPrevious(node);
        node.setNext(node2);
        if (node3 == null) {
            this.last = node2;
            return;
        }
        node3.setPrevious(node2);
    }

    public void addBefore(Node node, Node node2) throws NoSuchElementException {
        this.checkRemoved(node);
        Node node3 = node.previous();
        node2.setNext(node);
        node2.setPrevious(node3);
        node.setPrevious(node2);
        if (node3 == null) {
            this.first = node2;
            return;
        }
        node3.setNext(node2);
    }

    public void addFirst(Node node) {
        Node node2 = (Node) this.first;
        node.setNext(node2);
        node.setPrevious(null);
        this.first = node;
        if (node2 == null) {
            this.last = node;
            return;
        }
        node2.setPrevious(node);
    }

    public void addLast(Node node) {
        Node node2 = this.last;
        node.setNext(null);
        node.setPrevious(node2);
        this.last = node;
        if (node2 == null) {
            this.first = node;
            return;
        }
        node2.setNext(node);
    }

    protected void checkRemoved(Node node) throws NoSuchElementException {
        if (this.isRemoved(node)) {
            throw new NoSuchElementException("Node has been removed");
        }
    }

    @Override
    public void clear() {
        this.first = null;
        this.last = null;
    }

    protected boolean isRemoved(Node node) {
        boolean bl = true;
        Node node2 = node.previous();
        if (node2 != null ? node2.next() == node : this.first == node) {
            Node node3 = (Node) node.next();
            if (node3 != null ? node3.previous() == node : this.last == node) {
                bl = false;
            }
        }
        return bl;
    }

    public Node last() {
        return this.last;
    }

    public Node remove(Node node) throws NoSuchElementException {
        this.checkRemoved(node);
        Node node2 = (Node) node.next();
        Node node3 = node.previous();
        if (node3 == null) {
            this.first = node2;
        } else {
            node3.setNext(node2);
        }
        if (node2 == null) {
            this.last = node3;
        } else {
            node2.setPrevious(node3);
        }
        return node;
    }

    public Node removeAfter(Node node) throws NoSuchElementException {
        this.checkRemoved(node);
        Node node2 = (Node) node.next();
        if (node2 != null) {
            this.remove(node2);
        }
        return node2;
    }

    public Node removeBefore(Node node) throws NoSuchElementException {
        this.checkRemoved(node);
        Node node2 = node.previous();
        if (node2 != null) {
            this.remove(node2);
        }
        return node2;
    }

    @Override
    public Node removeFirst() {
        Node node = (Node) this.first;
        if (node != null) {
            this.first = node.next();
            if (this.first != null) {
                ((Node) this.first).setPrevious(null);
            } else {
                this.last = null;
            }
        }
        return node;
    }

    public Node removeLast() {
        Node node = this.last;
        if (node != null) {
            this.last = node.previous();
            if (this.last != null) {
                this.last.setNext(null);
            } else {
                this.first = null;
            }
        }
        return node;
    }
}
