/*
 * Checks the stream format DataStreams reads and writes: each array is an int length followed by
 * its elements, and nested arrays repeat that prefix per level. The tests build the bytes by hand
 * with DataOutputStream, read them back, and also check a truncated stream and the byte/int
 * conversions.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

import org.junit.Test;

public class DataStreamsTest
{
	@Test
	public void nestedArraysReadBackWithTheirOwnLengths() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// int[][] {{7}, {}}, then short[][][] {{{1, -2}, {3}}}
		out.writeInt(2);
		// First row: length 1, then 7. The 0 that follows gives the second row no elements.
		out.writeInt(1);
		out.writeInt(7);
		out.writeInt(0);
		// The 3D array has outer length 1 and one middle array of 2 rows, each row with its own
		// short-count prefix.
		out.writeInt(1);
		out.writeInt(2);
		out.writeInt(2);
		out.writeShort(1);
		out.writeShort(-2);
		out.writeInt(1);
		out.writeShort(3);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		int[][] ints = DataStreams.readIntArray2D(in);
		assertArrayEquals(new int[] {7}, ints[0]);
		assertEquals(0, ints[1].length);
		short[][][] shorts = DataStreams.readShortArray3D(in);
		assertArrayEquals(new short[] {1, -2}, shorts[0][0]);
		assertArrayEquals(new short[] {3}, shorts[0][1]);
	}

	@Test
	public void shortStreamThrowsEOFException() throws Exception
	{
		try
		{
			// A length of 2 with only one short behind it, so the second read runs past the end.
			DataStreams.readShortArray(new DataInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 2, 0, 1})));
			fail();
		}
		catch (EOFException expected)
		{
		}
	}

	@Test
	public void bytesToIntAndIntToBytesInvertEachOther()
	{
		// The first byte is the most significant, so {1, 2, 3, 4} gives 0x01020304.
		assertEquals(0x01020304, DataStreams.bytesToInt(new byte[] {1, 2, 3, 4}));
		// Bytes with the high bit set check that sign extension does not leak into the other bytes
		// over the round trip.
		byte[] negative = {(byte) 0xFF, (byte) 0x80, 0, (byte) 0xFE};
		assertArrayEquals(negative, DataStreams.intToBytes(DataStreams.bytesToInt(negative)));
		assertEquals(-123456789, DataStreams.bytesToInt(DataStreams.intToBytes(-123456789)));
	}
}
