/*
 * Flattens an OptimizationRecord into a byte array through an ObjectOutputStream, writing
 * fixed-size arrays in a set order. The order is three 20x20 int tables (ofm, rfm, cases), two
 * 20-int arrays, two 20x20x20 short cubes, 20 doubles with their 20 int counts, then 30 doubles
 * with their 30 int counts. Any reader must consume the fields in exactly this order and with
 * these sizes.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class StandardRecordSerializer implements RecordSerializer {

  @Override
  public byte[] serialize(OptimizationRecord optRec) {
    // A null record yields an empty array rather than null.
    byte[] result = new byte[0];
    if (optRec != null) {
      // a failed serialization yields null rather than an empty array
      result = null;
      ByteArrayOutputStream buf = null;
      ObjectOutputStream outStream = null;
      try {
        buf = new ByteArrayOutputStream();
        outStream = new ObjectOutputStream(buf);
        // The loop bounds are fixed, so any array shorter than 20 (or 30 below) throws
        // ArrayIndexOutOfBoundsException, which the second catch swallows, leaving result null.
        for (int i = 0; i < 20; i++) {
          for (int j = 0; j < 20; j++)
            outStream.writeInt(optRec.ofm[i][j]);
        }
        for (int i = 0; i < 20; i++) {
          for (int j = 0; j < 20; j++)
            outStream.writeInt(optRec.rfm[i][j]);
        }
        for (int i = 0; i < 20; i++) {
          for (int j = 0; j < 20; j++)
            outStream.writeInt(optRec.cases[i][j]);
        }
        for (int i = 0; i < 20; i++)
          outStream.writeInt(optRec.dfm[i]);
        for (int i = 0; i < 20; i++)
          outStream.writeInt(optRec.dfCases[i]);
        for (int i = 0; i < 20; i++) {
          for (int j = 0; j < 20; j++) {
            for (int k = 0; k < 20; k++)
              outStream.writeShort(optRec.ret[i][j][k]);
          }
        }
        for (int i = 0; i < 20; i++) {
          for (int j = 0; j < 20; j++) {
            for (int k = 0; k < 20; k++)
              outStream.writeShort(optRec.retCases[i][j][k]);
          }
        }
        for (int k = 0; k < 20; k++)
          outStream.writeDouble(optRec.firstGradeGraph[k]);
        for (int k = 0; k < 20; k++)
          outStream.writeInt(optRec.firstGradeCases[k]);
        for (int k = 0; k < 30; k++)
          outStream.writeDouble(optRec.fiGradeGraph[k]);
        for (int k = 0; k < 30; k++)
          outStream.writeInt(optRec.fiGradeGraphCases[k]);
        outStream.flush();
        // The bytes also carry the stream header that the ObjectOutputStream constructor writes,
        // so they must be read back with an ObjectInputStream.
        result = buf.toByteArray();
      } catch (IOException ioe) {
        ioe.printStackTrace();
      } catch (Exception e) {
      } finally {
        // The result has already been copied out by this point, so a failed close cannot change
        // what is returned.
        if (buf != null) {
          try {
            buf.close();
          } catch (IOException ioe) {
          }
        }
        if (outStream != null) {
          try {
            outStream.close();
          } catch (IOException ioe) {
          }
        }
      }
    }
    return result;
  }

}
