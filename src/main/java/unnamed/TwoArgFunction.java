/*
 * Kotlin function type with two arguments; MatchRangeIterator calls it as its matcher with the
 * source and a search index.
 */
package unnamed;

public interface TwoArgFunction extends kotlin.Function {
    Object invoke(Object first, Object second);
}
