package sudoku

/**
 * Keeps links two-way: when B is in A's set, A is in B's set.
 */
class BidirectionalSetMap : HashMap<Coordinate, MutableSet<Coordinate>> {

    // Adds the peers to the key's set and links every peer back to the key.
    fun putSymmetric(key: Coordinate, value: MutableSet<Coordinate>) {
        if (containsKey(key)) {
            // An existing key merges the new peers; otherwise a copy of the passed set is stored,
            // so the caller's set is never edited.
            this[key]!!.addAll(value)
        } else {
            super.put(key, value.toMutableSet())
        }
        // A key is never its own peer, so callers may pass a group that includes it.
        this[key]!!.remove(key)
        this[key]!!.forEach {
            if (containsKey(it)) {
                this[it]!!.add(key)
            } else {
                // A peer seen for the first time starts with only this key.
                super.put(it, LinkedHashSet<Coordinate>().apply {
                    add(key)
                })
            }
        }
    }

    override fun containsKey(key: Coordinate): Boolean {
        return super.containsKey(key)
    }

    override fun containsValue(value: MutableSet<Coordinate>): Boolean {
        return super.containsValue(value)
    }

    override fun get(key: Coordinate): MutableSet<Coordinate>? {
        return super.get(key)
    }

    override fun getOrDefault(key: Coordinate, defaultValue: MutableSet<Coordinate>): MutableSet<Coordinate> {
        return super.getOrDefault(key, defaultValue)
    }

    /**
     * Every put goes through putSymmetric so links stay two-way; the previous set is never
     * returned.
     */
    override fun put(key: Coordinate, value: MutableSet<Coordinate>): MutableSet<Coordinate>? {
        this.putSymmetric(key, value)
        return null
    }

    // Removes the key and unlinks it from its peers; peers left without links are removed too.
    override fun remove(key: Coordinate): MutableSet<Coordinate>? {
        // The key leaves first, so the nested remove of an emptied peer finds nothing left to
        // unlink.
        return super.remove(key)?.onEach {
            if (containsKey(it)) {
                if (this[it]!!.remove(key)) {
                    if (this[it]!!.size == 0) {
                        this.remove(it)
                    }
                }
            }
        }
    }

    override fun remove(key: Coordinate, value: MutableSet<Coordinate>): Boolean {
        // Removed through remove(key), so its peers are unlinked too.
        return super.get(key) == value && remove(key) != null
    }

    constructor() : super() {

    }

    constructor(original: Map<out Coordinate?, MutableSet<Coordinate>>?) : super(original) {

    }

}
