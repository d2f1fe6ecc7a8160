/*
 * Saves and restores the game's lasting data in four MIDP record stores. Each store keeps one
 * record, written with a DataOutputStream and read back field by field in the same order. They
 * hold ten high scores with names, the cup progress, the sound setting with an entered-scores
 * flag, and a match in progress. On failure, the leaderboard and cup loaders fall back to defaults
 * and write them at once. handleKey builds the high-score name by multi-tap and, on confirm in
 * state 21, merges it with finalScore into the stored table.
 */
package unnamed;

import com.anino.framework.GameFrameworkMIDlet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;

// What the phone keeps in its record stores: the high scores, the cup, the settings and a
// match left half-way; and the multi-tap name typed for a high score.
public abstract class GameRecords extends MatchState
{
    public GameRecords(GameFrameworkMIDlet midlet)
    {
        super(midlet);
    }

    //-----------------------------------------------------------------------------------

    public final boolean loadLeaderboard() {
        RecordStore store = null;
        try {
            // Record 1 holds ten ints, then ten names, each a length byte followed by that many
            // chars. A missing record or short data throws, which resets the table to defaults and
            // saves them. If opening failed, store is still null there, and that close failure is
            // ignored.
            store = RecordStore.openRecordStore("cruf_ldrboard", true);
            byte[] bs = new byte[store.getRecordSize(1)];
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            store.getRecord(1, bs, 0);
            for (int i = 0; i < 10; i++) {
                highScores[i] = stream1.readInt();
            }
            for (int i = 0; i < 10; i++) {
                byte length = stream1.readByte();
                highScoreNames[i] = "";
                for (int c = 0; c < length; c++) {
                    highScoreNames[i] = highScoreNames[i] + stream1.readChar();
                }
            }
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            initLeaderboard();
            e.printStackTrace();
            try {
                store.closeRecordStore();
            } catch (Exception e1) {}
            return false;
        }
    }

    public final void initLeaderboard() {
        // Ten zero scores under one default name. Also clears scoresEntered and saves settings, so
        // this rewrites two stores.
        highScores = new int[10];
        highScoreNames = new String[10];
        for (byte b1 = 0; b1 < 10; b1++) {
            highScores[b1] = 0;
            highScoreNames[b1] = "C.Ronaldo";
        }
        saveLeaderboard();
        scoresEntered = false;
        saveSettings();
    }

    public final boolean saveLeaderboard() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_ldrboard", true);
            for (int i = 0; i < 10; i++) {
                stream1.writeInt(highScores[i]);
            }
            for (int i = 0; i < 10; i++) {
                // The length goes out as one byte and comes back as a signed byte in
                // loadLeaderboard.
                stream1.writeByte(highScoreNames[i].length());
                stream1.writeChars(highScoreNames[i]);
            }
            stream1.flush();
            byte[] bs = stream.toByteArray();
            // Record 1 is overwritten once it exists; the first save adds it. The other savers
            // follow the same rule.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs, 0, bs.length);
            } else {
                store.addRecord(bs, 0, bs.length);
            }
            stream.reset();
            store.closeRecordStore();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * cupPhase alternates between 1 and 2. Leaving 1 adds to cupWins, and leaving 2 moves cupIndex
     * to the next cup. cupLeg grows on every call, and the new values are saved at once.
     */
    public final void advanceCup() {
        if (cupPhase == 1) {
            cupPhase = 2;
            cupWins++;
        } else if (cupPhase == 2) {
            cupIndex++;
            cupPhase = 1;
        }
        cupLeg++;
        saveCupInfo();
    }

    public final boolean loadCupInfo() {
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_cupinfo", true);
            // An empty store returns false without touching the fields; only a read failure
            // installs the starting values below.
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return false;
            }
            byte[] bs = new byte[store.getRecordSize(1)];
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            store.getRecord(1, bs, 0);
            // Fields are read in exactly the order saveCupInfo writes them, and cupResults must
            // already hold 8 slots.
            cupIndex = stream1.readByte();
            unlockedPowers = stream1.readByte();
            cupWins = stream1.readByte();
            cupPhase = stream1.readByte();
            for (byte b1 = 0; b1 < 8; b1++) {
                cupResults[b1] = stream1.readUTF();
            }
            cupScore = stream1.readInt();
            cupLeg = stream1.readByte();
            stream1.close();
            stream.close();
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            // no saved cup yet: start from the first one
            cupIndex = 1;
            unlockedPowers = 0;
            cupWins = 0;
            cupPhase = 1;
            cupLeg = 1;
            cupResults = new String[]{"", "", "", "", "", "", "", ""};
            cupScore = 0;
            // The defaults are written back, so the next load finds a record.
            saveCupInfo();
            e.printStackTrace();
            return false;
        }
    }

    public final boolean saveCupInfo() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_cupinfo", true);
            stream1.writeByte(cupIndex);
            stream1.writeByte(unlockedPowers);
            stream1.writeByte(cupWins);
            stream1.writeByte(cupPhase);
            for (byte b1 = 0; b1 < 8; b1++) {
                stream1.writeUTF(cupResults[b1]);
            }
            stream1.writeInt(cupScore);
            stream1.writeByte(cupLeg);
            stream1.flush();
            byte[] bs = stream.toByteArray();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs, 0, bs.length);
            } else {
                store.addRecord(bs, 0, bs.length);
            }
            stream.reset();
            stream1.close();
            stream.close();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean loadSettings() {
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_settings", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return false;
            }
            byte[] bs = new byte[store.getRecordSize(1)];
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            store.getRecord(1, bs, 0);
            // One byte for the sound setting, then a boolean, as saveSettings writes them.
            soundSetting = stream1.readByte();
            scoresEntered = stream1.readBoolean();
            stream1.close();
            stream.close();
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean saveSettings() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_settings", true);
            stream1.writeByte(soundSetting);
            stream1.writeBoolean(scoresEntered);
            stream1.flush();
            byte[] bs = stream.toByteArray();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs, 0, bs.length);
            } else {
                store.addRecord(bs, 0, bs.length);
            }
            stream.reset();
            stream1.close();
            stream.close();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean loadProgress() {
        RecordStore rms;
        ByteArrayInputStream bais;
        DataInputStream dis;
        byte[] data;

        try {
            rms = RecordStore.openRecordStore("cruf_game", true);
            if (rms.getNumRecords() <= 0) {
                rms.closeRecordStore();
                return false;
            }

            data = new byte[rms.getRecordSize(1)];
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);

            rms.getRecord(1, data, 0);

            // Set false first, so a read failure before the flag leaves it false.
            savedInCup = false;

            // Read in the order saveProgress writes. The int stored from currentLevel comes back
            // into level, and cupMode into savedInCup; menuIndex is set one below level.
            awayGoals = dis.readInt();
            homeGoals = dis.readInt();
            matchPeriod = dis.readByte();
            matchClock = dis.readLong();
            level = dis.readInt();
            savedInCup = dis.readBoolean();
            menuIndex = level - 1;

            dis.close();
            dis = null;
            bais.close();
            bais = null;
            data = null;
            rms.closeRecordStore();
            rms = null;

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteProgress() {
        try {
            // Removes the whole store; also returns false when there is no saved match.
            RecordStore.deleteRecordStore("cruf_game");
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    public boolean saveProgress() {
        RecordStore rms = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            rms = RecordStore.openRecordStore("cruf_game", true);

            dos.writeInt(awayGoals);
            dos.writeInt(homeGoals);
            dos.writeByte(matchPeriod);
            dos.writeLong(matchClock);
            dos.writeInt(currentLevel);
            dos.writeBoolean(cupMode);

            dos.flush();
            byte[] data = baos.toByteArray();

            if (rms.getNumRecords() > 0) {
                rms.setRecord(1, data, 0, data.length);
            } else {
                rms.addRecord(data, 0, data.length);
            }

            baos.reset();
            dos.close();
            dos = null;
            baos.close();
            baos = null;
            rms.closeRecordStore();
            rms = null;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Keeps the table sorted high to low. The new entry takes the first slot whose score it equals
     * or beats, so it goes above older equal scores. Each later entry moves down one, and the
     * tenth is dropped. Example: 50, 30, 10 plus a new 30 give 50, new 30, 30, 10. A score below
     * all ten leaves the table unchanged and returns false.
     */
    public boolean insertHighScore(String newName, int newScore) {
        String tmpName = "";
        int tmpScore = 0;
        int result = newScore;
        boolean inserted = false;
        String pending = newName;
        for (byte slot = 0; slot < 10; slot += 1) {
            // once placed, every following entry moves down one slot
            if (inserted) {
                String swapName = highScoreNames[slot];
                int swapScore = highScores[slot];
                highScoreNames[slot] = tmpName;
                highScores[slot] = tmpScore;
                tmpName = swapName;
                tmpScore = swapScore;
            }
            if (result >= highScores[slot] && !inserted) {
                tmpName = highScoreNames[slot];
                tmpScore = highScores[slot];
                highScoreNames[slot] = pending;
                highScores[slot] = result;
                inserted = true;
            }
        }
        return inserted;
    }

    // Reads a count followed by that many ints from a bundled resource.
    public int[] loadIntArray(String name) {
        // Returns null on a read error; the finally block closes the stream on every path.
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(getClass().getResourceAsStream(name));
            int[] values = new int[stream.readInt()];
            for (int i = 0; i < values.length; i++) {
                values[i] = stream.readInt();
            }
            return values;
        } catch (IOException ex) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
                stream = null;
            }
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                stream = null;
            }
        }
    }

  // multi-tap text entry for the high score name
  public void handleKey(int key)
  {
    // The key's offset from KEY_NUM0, so 0 to 9 for the number keys.
    int digit = key - GameScreen.KEY_NUM0;
    boolean noKeyYet = (focusIndex == -1);
    // With no key yet and a digit pressed, newKey is false. When focus is on another digit, it is
    // true and commits that key's pending letter. The same digit again gives false, so the press
    // cycles letters.
    boolean newKey = noKeyYet ^ !(focusIndex == digit);
    if (newKey)
    {
      typedName += pendingLetter;
      pendingLetter = "";
    }

    // CLEAR only resets the letter cycle; the pending letter stays.
    if (key == GameScreen.CLEAR_KEY)   { letterIndex = -1; }
    else if (key == '*')            // backspace
    {
      if (typedName.length() > 0)
      {
        typedName = typedName.substring(0, typedName.length()-1);
      }
      letterIndex = -1;
    }
    else if (key == '#') { typedName += pendingLetter;      // add last ch
      pendingLetter = "";
      letterIndex = -1; }
    else if (key != GameScreen.SOFT_LEFT && key != GameScreen.FIRE)
    {
      // Once the name is longer than 7 chars, letter keys are ignored.
      if (typedName.length() > 7) return;
      // Key 4096 takes the first char of the first key's letters and commits it through the '#'
      // path.
      if (key == 4096)
      {
        String s = screen.textInputKeys[0];
        try {
          pendingLetter = ""+s.charAt(0);
        } catch (Exception e) { }

        handleKey('#');
        return;
      }

      if (digit >= 0 && digit <= screen.textInputKeys.length)
      {
        // A new digit starts at its first letter; repeating it steps through that key's letters
        // and wraps, so three letters go 0, 1, 2, 0.
        if (digit != focusIndex)
        {
          letterIndex = 0;
          focusIndex = digit;
        }
        else
        {
          letterIndex = letterIndex + 1;
          if (letterIndex >= screen.textInputKeys[focusIndex].length())
          {
            letterIndex = 0;
          }
        }
      }
      else
      {
        focusIndex = -1;
      }

      // With no focused key the string is empty, so charAt throws, and the swallowed exception
      // leaves pendingLetter as it was.
      String textToUse = (focusIndex != -1) ? screen.textInputKeys[focusIndex] : "";
      try {
        pendingLetter = "" + textToUse.charAt(letterIndex);
      } catch (Exception e) { }
    }
    else {       // confirm pressed
      // Confirm commits the pending letter; the name is saved only in state 21.
      typedName += pendingLetter;
      if (gameState == 21)
      {
        // An empty name becomes screen.playerLabel. The stored table is reloaded before the
        // insert, so the new score merges with what is saved; state 8 follows.
        if (typedName.length() == 0) typedName = screen.playerLabel;
        loadLeaderboard();
        insertHighScore(typedName, finalScore);
        saveLeaderboard();

        scoresEntered = true;
        saveSettings();
        changeState(8);
        letterIndex = -1;
      }
    }
  }
}
