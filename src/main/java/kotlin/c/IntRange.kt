package kotlin.c

/**
 * A range of [Int] values with an inclusive end.
 */
public class IntRange(start: Int, endInclusive: Int) : IntProgression(start.toInt(), endInclusive.toInt(), 1), ClosedRange<Int> {

    /** The inclusive minimum value of the range. */
    override val start: Int get() = first

    /** The inclusive maximum value of the range. */
    override val endInclusive: Int get() = last

    /**
     * All empty ranges are equal whatever their bounds, so 1..0 equals 5..3.
     */
    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    /**
     * Empty ranges all hash to -1 to match equals. For example, 2..5 hashes to 31*2+5 = 67.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    public override fun isEmpty(): Boolean = first > last

    public companion object {
        /** An "empty" range: 1..0 */
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
