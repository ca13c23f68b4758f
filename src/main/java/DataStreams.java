/*
 * Reads length-prefixed int and short arrays of one to four dimensions from a DataInputStream, and
 * converts an int to and from four big-endian bytes. Each array on the stream starts with an int
 * count. Each nested reader calls the reader one dimension lower for every element, so a 4D read
 * recurses down to readShortArray.
 */
import java.io.DataInputStream;

public final class DataStreams
{
	/**
	 * A count of 0 gives an empty array and reads nothing more. A negative count makes the
	 * allocation throw NegativeArraySizeException.
	 */
	public static final int[] readIntArray(DataInputStream stream) throws Exception
	{
		int[] array = new int[stream.readInt()];
		for (int i = 0; i < array.length; i++) {
			array[i] = stream.readInt();
		}
		return array;
	}
	
	public static final int[][] readIntArray2D(DataInputStream stream) throws Exception
	{
		int[][] array = new int[stream.readInt()][];
		for (int i = 0; i < array.length; i++) {
			array[i] = readIntArray(stream);
		}
		return array;
	}
	
	public static final short[] readShortArray(DataInputStream stream) throws Exception
	{
		short[] array = new short[stream.readInt()];
		for (int i = 0; i < array.length; i++) {
			array[i] = stream.readShort();
		}
		return array;
	}
	
	public static final short[][] readShortArray2D(DataInputStream stream) throws Exception
	{
		short[][] array = new short[stream.readInt()][];
		for (int i = 0; i < array.length; i++) {
			array[i] = readShortArray(stream);
		}
		return array;
	}
	
	public static final short[][][] readShortArray3D(DataInputStream stream) throws Exception
	{
		short[][][] array = new short[stream.readInt()][][];
		for (int i = 0; i < array.length; i++) {
			array[i] = readShortArray2D(stream);
		}
		return array;
	}
	
	public static final short[][][][] readShortArray4D(DataInputStream stream) throws Exception
	{
		short[][][][] array = new short[stream.readInt()][][][];
		for (int i = 0; i < array.length; i++) {
			array[i] = readShortArray3D(stream);
		}
		return array;
	}
	
	/**
	 * Needs at least four bytes and uses only bytes[0..3], most significant first. The & 0xFF
	 * stops sign extension, which would otherwise turn byte 0x80 into 0xFFFFFF80. Example: {0x12,
	 * 0x34, 0x56, 0x78} gives 0x12345678.
	 */
	public static final int bytesToInt(byte[] bytes)
	{
		int b1 = (bytes[0] & 0xFF) << 24;
		int b2 = (bytes[1] & 0xFF) << 16;
		int b3 = (bytes[2] & 0xFF) << 8;
		int b4 = bytes[3] & 0xFF;
		return b1 | b2 | b3 | b4;
	}
	
	/**
	 * Inverse of bytesToInt: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
	 */
	public static final byte[] intToBytes(int value)
	{
		byte[] bytes = new byte[4];
		bytes[0] = ((byte)(value >> 24 & 0xFF));
		bytes[1] = ((byte)(value >> 16 & 0xFF));
		bytes[2] = ((byte)(value >> 8 & 0xFF));
		bytes[3] = ((byte)(value & 0xFF));
		
		return bytes;
	}
}
