/*
 * Prints a labelled array to standard output: its element count, then each element on its own
 * line, or "null".
 */
package $core$teltetix$50$852;

class DebugDump {
	static void dump(String prefix, Object[] objs) {
		System.out.print(prefix + ": ");
		if (objs != null)
		{
			System.out.println(objs.length + " elements");
			for (int i = 0; i < objs.length; i++)
			{
				System.out.println(objs[i]);
			}
		}
		else
		{
			System.out.println("null");
		}
	}
}
