/*
 * Persists and maintains the top-five score table together with the highest stage reached and the
 * sound flag. saveScores writes GameCanvas2.highestStage, GameCanvas2.soundOn and the
 * GameCanvas.topNames/topScores arrays into record 1. loadScores reads them back in the same
 * order, or installs default names and zero scores when the store holds no record. findRank and
 * insertScore keep the table ordered highest first, and insertScore saves right after changing it.
 * The stream and store handles are static fields shared by saving and loading.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Stores the highest stage reached, the sound flag and the top-5 table in a single record of the
 * "Alps" record store.
 */
final class ScoreStore
{
  private static String recordStoreName = "Alps";
  private static String[] defaultNames = { "AAA", "BBB", "CCC", "DDD", "EEE" };
  private static int[] defaultScores = { 0, 0, 0, 0, 0 };
  private static ByteArrayOutputStream byteOut;
  private static DataOutputStream dataOut;
  private static ByteArrayInputStream byteIn;
  private static DataInputStream dataIn;
  private static RecordStore recordStore;

  static void saveScores()
  {
    try {
      // Opening with create set to true makes the store on the first save.
      recordStore = RecordStore.openRecordStore(recordStoreName, true);
      byteOut = new ByteArrayOutputStream();
      dataOut = new DataOutputStream(byteOut);

      // Record layout is an int highest stage, a boolean sound flag, then a UTF name and an int
      // score per table entry. loadScores must read the same order.
      dataOut.writeInt(GameCanvas2.highestStage);
      dataOut.writeBoolean(GameCanvas2.soundOn);
      

      for (int j = 0; j < GameCanvas.topNames.length; j++) {
        dataOut.writeUTF(GameCanvas.topNames[j]);
        dataOut.writeInt(GameCanvas.topScores[j]);
      }

      // Record ids start at 1, so an existing record is overwritten in place and an empty store
      // gets its first record.
      if (recordStore.getNumRecords() > 0) {
        recordStore.setRecord(1, byteOut.toByteArray(), 0, byteOut.size());
      }
      else {
        recordStore.addRecord(byteOut.toByteArray(), 0, byteOut.size());
        
      }
    }
    catch (Exception ex) {
      System.out.println("Error in writing data " + ex);
    }
    finally {
      try {
        if (recordStore.getNumRecords() != 0) {
          byteOut.close();
          dataOut.close();
        }
        recordStore.closeRecordStore();
      }
      catch (Exception closeEx)
      {
      }
    }
  }

  static void loadScores()
  {
    try {
      try {
        recordStore = RecordStore.openRecordStore(recordStoreName, true);
      } catch (RecordStoreNotFoundException notFound) {
        return;
      }
      
      // The default arrays themselves become the live table, with no copy made.
      if (recordStore.getNumRecords() == 0) {
        GameCanvas.topScores = defaultScores;
        GameCanvas.topNames = defaultNames;

      }
      else
      {
        byte[] record = recordStore.getRecord(1);

        byteIn = new ByteArrayInputStream(record);
        dataIn = new DataInputStream(byteIn);

        GameCanvas2.highestStage = dataIn.readInt();
        GameCanvas2.soundOn = dataIn.readBoolean();

        // Reads as many entries as topNames holds, which has to match the count saveScores wrote.
        for (int k = 0; k < GameCanvas.topNames.length; k++) {
          GameCanvas.topNames[k] = dataIn.readUTF();
          GameCanvas.topScores[k] = dataIn.readInt();
        }
      }
    }
    catch (Exception ex)
    {
      System.out.println("Exception While storing in to RMS " + ex);
    }
    finally {
      try {
        // The input streams are created only when a record was read, so they are closed only in
        // that case.
        if (recordStore.getNumRecords() != 0) {
          byteIn.close();
          dataIn.close();

          System.gc();
        }

        recordStore.closeRecordStore();
      }
      catch (Exception closeEx) {
        System.out.println("Error in closing Rms while reading   " + closeEx);
      }
    }
  }

  /**
   * Scans from the top and returns the first index whose score is strictly lower than the new one,
   * or -1 when none is beaten. For example, 0 against an all-zero table gives -1.
   */
  static int findRank(int score) {
    for (int j = 0; j < GameCanvas.topScores.length; j++) {
      if (score > GameCanvas.topScores[j])
      {
        return j;
      }
    }
    return -1;
  }

  /**
   * Shifts the entries below rank down one place, dropping the last, then writes the score with
   * GameCanvas.playerName at rank and saves. For example, rank 2 of 5 moves 3 to 4 and 2 to 3.
   * rank must be 0..4, as findRank returns for a qualifying score.
   */
  static void insertScore(int rank, int score)
  {
    int count = GameCanvas.topScores.length;
    for (int i = count - 1; i > rank; i--) {
      GameCanvas.topScores[i] = GameCanvas.topScores[i - 1];
      GameCanvas.topNames[i] = GameCanvas.topNames[i - 1];
    }
    GameCanvas.topScores[rank] = score;
    GameCanvas.topNames[rank] = GameCanvas.playerName;
    saveScores();
  }
}
