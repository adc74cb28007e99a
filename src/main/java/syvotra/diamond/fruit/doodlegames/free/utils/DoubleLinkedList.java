/*
 * An intrusive doubly linked list: each node stores its own next and previous links, and the list
 * keeps first (inherited) and last. Every insert and remove rewires both directions and updates
 * both ends when a change touches them. Operations that take an existing node first call
 * checkRemoved, which throws NoSuchElementException unless the node's neighbours, or the list
 * ends, point back at it. Because the links live inside the node, inserting a node into a second
 * list overwrites its links.
 */
package syvotra.diamond.fruit.doodlegames.free.utils;

import java.util.NoSuchElementException;

public class DoubleLinkedList extends SingleLinkedList {
    public static interface Node extends SingleLinkedList.Node {
        public Node previous();

        void setPrevious(Node node);
    }

    /**
     * reset clears prev after the superclass clears next, so a pooled node comes back with no
     * links.
     */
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

    /**
     * If node was last, newNode becomes last; otherwise the old successor's prev is pointed at
     * newNode. The cast assumes every linked node implements this Node.
     */
    public void addAfter(Node node, Node newNode) throws NoSuchElementException {
        this.checkRemoved(node);
        Node next = (Node) node.next();
        newNode.setNext(next);
        newNode.setPrevious(node);
        node.setNext(newNode);
        if (next == null) {
            this.last = newNode;
            return;
        }
        next.setPrevious(newNode);
    }

    /**
     * This mirrors addAfter: a null predecessor means newNode becomes first.
     */
    public void addBefore(Node node, Node newNode) throws NoSuchElementException {
        this.checkRemoved(node);
        Node previous = node.previous();
        newNode.setNext(node);
        newNode.setPrevious(previous);
        node.setPrevious(newNode);
        if (previous == null) {
            this.first = newNode;
            return;
        }
        previous.setNext(newNode);
    }

    /**
     * On an empty list the node becomes both first and last.
     */
    public void addFirst(Node node) {
        Node oldFirst = (Node) this.first;
        node.setNext(oldFirst);
        node.setPrevious(null);
        this.first = node;
        if (oldFirst == null) {
            this.last = node;
            return;
        }
        oldFirst.setPrevious(node);
    }

    public void addLast(Node node) {
        Node oldLast = this.last;
        node.setNext(null);
        node.setPrevious(oldLast);
        this.last = node;
        if (oldLast == null) {
            this.first = node;
            return;
        }
        oldLast.setNext(node);
    }

    protected void checkRemoved(Node node) throws NoSuchElementException {
        if (this.isRemoved(node)) {
            throw new NoSuchElementException("Node has been removed");
        }
    }

    /**
     * This drops both ends without visiting the nodes, so their own links stay as they were.
     */
    @Override
    public void clear() {
        this.first = null;
        this.last = null;
    }

    /**
     * A node counts as linked only if its predecessor points back at it (or, with no predecessor,
     * first is the node) and its successor points back at it (or last is the node). For example, a
     * fresh node with null links fails the first == node test and is reported removed.
     */
    protected boolean isRemoved(Node node) {
        boolean removed = true;
        Node previous = node.previous();
        if (previous != null ? previous.next() == node : this.first == node) {
            Node next = (Node) node.next();
            if (next != null ? next.previous() == node : this.last == node) {
                removed = false;
            }
        }
        return removed;
    }

    public Node last() {
        return this.last;
    }

    /**
     * The removed node's own next and prev are not cleared, but isRemoved still reports it because
     * no neighbour or end points at it any more.
     */
    public Node remove(Node node) throws NoSuchElementException {
        this.checkRemoved(node);
        Node next = (Node) node.next();
        Node previous = node.previous();
        if (previous == null) {
            this.first = next;
        } else {
            previous.setNext(next);
        }
        if (next == null) {
            this.last = previous;
        } else {
            next.setPrevious(previous);
        }
        return node;
    }

    /**
     * Returns null without changing anything when node is last.
     */
    public Node removeAfter(Node node) throws NoSuchElementException {
        this.checkRemoved(node);
        Node next = (Node) node.next();
        if (next != null) {
            this.remove(next);
        }
        return next;
    }

    public Node removeBefore(Node node) throws NoSuchElementException {
        this.checkRemoved(node);
        Node previous = node.previous();
        if (previous != null) {
            this.remove(previous);
        }
        return previous;
    }

    /**
     * This override also clears the new first node's prev, and it nulls last when the list becomes
     * empty.
     */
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

    /**
     * Returns null on an empty list; removing the only node clears first as well.
     */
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
