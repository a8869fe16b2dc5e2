/*
 * Declares the operations GroupNode offers on its child list: lookups, replace, add, remove and
 * clear. Each also has a ByTag form that acts on the direct child group whose data equals the tag.
 */
package syu.recyclerview

interface IGroup {
    /**
     * GroupNode returns null when there are no children.
     */
    fun lastNode(): Node<*>?

    fun nodeAtByTag(tag:Any,position:Int):Node<*>?

    fun nodeAt(position: Int): Node<*>?

    fun findNode(tag: Any): Node<*>?

    operator fun contains(data: Any): Boolean

    fun replace(list: List<Node<*>>)

    /**
     * GroupNode's version runs the hooks but sends no adapter notification.
     */
    fun replaceWithoutNotify(list: List<Node<*>>)

    fun replaceByTag(tag: Any,list: List<Node<*>>)

    fun replaceByTagWithoutNotify(tag: Any,list: List<Node<*>>)

    /**
     * Returns the position GroupNode reported as inserted.
     */
    fun add(node: Node<*>):Int

    fun addByTag(tag:Any,node: Node<*>):Int

    fun add(position: Int, node: Node<*>)

    fun addByTag(tag: Any,position: Int, node: Node<*>)

    fun addAll(list: List<Node<*>>)

    fun addAll(position: Int, list: List<Node<*>>)

    fun addAllByTag(tag: Any,list: List<Node<*>>)

    fun addAllByTag(tag: Any,position: Int, list: List<Node<*>>)

    fun remove(position: Int)

    fun removeByTag(tag: Any,position: Int)

    fun remove(position: Int, size: Int)

    fun removeByTag(tag: Any,position: Int, size: Int)

    fun remove(list: List<Node<*>>)

    fun removeByTag(tag: Any,list: List<Node<*>>)

    fun remove(node: Node<*>)

    fun removeByTag(tag: Any,node: Node<*>)

    fun clear()

    /**
     * Returns a count of children.
     * @return a count of children.
     */
    fun size(): Int
}
