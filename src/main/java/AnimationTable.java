/**
 * Exposes one fixed table of int values as a public static array that any class can read or write.
 */
public final class AnimationTable
{
public static final int[] frameTable =
{
	  0,  0,  5,  8,
	  6,  0,  2,  8, 12,
	  0,  5,  8, 18,
	  0,  5,  8, 24,
	  0,  5,  8, 30,
	  0,  5,  8, 36,
	  0,  5,  8, 42,
	  0,  5,  8, 48,
	  0,  5,  8, 54,
	  0,  5,  8};
}
