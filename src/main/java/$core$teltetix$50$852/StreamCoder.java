/*
 * Converts byte arrays between plain and encoded forms in five formats, keeping input and output
 * in the DecodedData and EncodedData properties. setAction drives the property-based work: it
 * picks encode or decode by the action, then either stores the result in the opposite property or
 * hands it to writeFiles, which may split it over numbered files. uudecode fills Mode and FileName
 * from the begin line it reads, and uuencode reads them, so these two carry state from one call to
 * the next. The long loops report percentages to the ProgressListener through progress, whose
 * lastPercent each setAction resets.
 */
package $core$teltetix$50$852;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

/**
 * Encodes and decodes data. Formats: 0 uuencode, 1 Base64, 2 quoted-printable, 3 URL, 4 JIS
 * (ISO-2022-JP on the encoded side, Shift_JIS on the decoded side). Actions: 1 decodeToFile,
 * 2 encodeToFile, 3 decodeToString, 4 encodeToString. Encoding reads DecodedData, decoding reads
 * EncodedData; a ToString action puts the result into the other property, a ToFile action writes it
 * to the file named there (for decodeToFile an empty DecodedData means the uuencode FileName).
 */
public class StreamCoder extends NetBase {

  /**
   * The format, 0 to 4 (get/setFormat). Not the uuencode file mode, which is get/setMode.
   */
  public int format;

  /**
   * Source and sink of the stream methods encodeBase64 ... decodeQuotedPrintable.
   */
  InputStream input;
  /**
   * Both must be set before a stream method is called; each method reads input to its end and
   * writes the whole result to output in one call.
   */
  OutputStream output;

  /**
   * Null when the object given to the constructor is not a ProgressListener; progress then reports
   * nothing.
   */
  private ProgressListener listener;
  /**
   * Nonzero only while setAction runs, because its finally block sets it back to 0.
   */
  private int action;
  /**
   * After a split write of 3 parts it is 3; after a failure it equals the number of parts written
   * before the failing one.
   */
  private int fileCnt;
  /**
   * Used only by encodeToFile: zero or less writes one file, a positive value splits longer output
   * into parts of this many bytes.
   */
  private int maxFileSize;
  private int progressStep = 1;
  /**
   * progress fires only above this value, so reported percentages never go back within one action.
   */
  private int lastPercent;
  private byte[] decodedData = EMPTY_BYTES;
  private byte[] encodedData = EMPTY_BYTES;
  private String fileName = "";
  /**
   * Written into the uuencode begin line and replaced by the mode read from a decoded begin line.
   */
  private String fileMode = "0755";
  /**
   * When true, uudecode skips lines inside a block that do not decode and reads further begin ...
   * end blocks.
   */
  private boolean intelliCode = true;
  /**
   * When false, writeFiles refuses any target that already exists.
   */
  private boolean overwrite;

  public StreamCoder(Object listener, Object lock) {
    super(lock);
    this.listener = listener instanceof ProgressListener ? (ProgressListener) listener : null;
  }

  public int getAction() { return action; }
  public byte[] getDecodedData() { return decodedData; }
  /**
   * Keeps the caller's array itself, so later changes to it show in the next action; the ranged
   * form below copies.
   */
  public void setDecodedData(byte[] value) { decodedData = value; }
  public void setDecodedData(byte[] b, int offset, int length) throws ProtocolException {
    decodedData = Arrays.copyOfRange(b, offset, offset + length);
  }
  public byte[] getEncodedData() { return encodedData; }
  public void setEncodedData(byte[] value) { encodedData = value; }
  public void setEncodedData(byte[] b, int offset, int length) throws ProtocolException {
    encodedData = Arrays.copyOfRange(b, offset, offset + length);
  }
  public int getFileCnt() { return fileCnt; }
  public String getFileName() { return fileName; }
  public void setFileName(String value) { fileName = value; }
  public int getFormat() { return format; }
  /**
   * Read by the next action; a value outside 0 to 4 fails there with ENCODING_ERROR or
   * DECODING_ERROR.
   */
  public void setFormat(int value) { format = value; }
  public boolean isIntelliCode() { return intelliCode; }
  public void setIntelliCode(boolean value) throws ProtocolException { intelliCode = value; }
  public int getMaxFileSize() { return maxFileSize; }
  public void setMaxFileSize(int value) throws ProtocolException { maxFileSize = value; }
  public String getMode() { return fileMode; }
  public void setMode(String value) { fileMode = value; }
  public boolean isOverwrite() { return overwrite; }
  public void setOverwrite(boolean value) { overwrite = value; }
  public int getProgressStep() { return progressStep; }
  public void setProgressStep(int value) { progressStep = value; }

  /**
   * Each of these four runs its action at once through setAction.
   */
  public void decodeToFile() throws ProtocolException { setAction(1); }
  public void encodeToFile() throws ProtocolException { setAction(2); }
  public void decodeToString() throws ProtocolException { setAction(3); }
  public void encodeToString() throws ProtocolException { setAction(4); }

  /**
   * Runs the action at once; afterwards the action is 0 (idle) again.
   */
  public void setAction(int value) throws ProtocolException {
    // Set before the switch so getAction shows the running action while progress events fire.
    action = value;
    // Cleared for every action, including 0 and failing ones, so FileCnt never reports an earlier
    // run.
    fileCnt = 0;
    lastPercent = 0;
    try {
      switch (value) {
        case 0: return;
        // The arguments are evaluated before writeFiles runs, so with an empty DecodedData the
        // name comes from the FileName that uudecode has just taken from the begin line.
        case 1: writeFiles(decodedData.length > 0 ? StringCodec.fromBytes(decodedData) : null, decode(format, encodedData), 0); break;
        // EncodedData names the target here; an empty one fails with FILENAME_REQUIRED.
        case 2: writeFiles(StringCodec.fromBytes(encodedData), encode(format, decodedData), maxFileSize); break;
        case 3: decodedData = decode(format, encodedData); break;
        case 4: encodedData = encode(format, decodedData); break;
        default: throw new ProtocolException(ProtocolException.INVALID_ACTION);
      }
      // The loops never reach 100 because the done value stays below the total, so this call
      // always fires the final 100 when a listener is set; a failing action skips it.
      progress(1, 1);
    } finally {
      // Runs on success and on exceptions, so the object is idle again either way.
      action = 0;
    }
  }

  private byte[] encode(int format, byte[] in) throws ProtocolException {
    switch (format) {
      case 0: return uuencode(in);
      // Plain Base64 with no line breaks; the stream form below uses the MIME encoder instead.
      case 1: return Base64.getEncoder().encode(in);
      case 2: return quotedPrintable(in);
      // ISO-8859-1 maps each byte to one char, so each byte outside the safe set becomes one
      // escape, e.g. 0xE9 gives %E9, and a space gives '+'.
      case 3: return URLEncoder.encode(new String(in, ISO_8859_1), ISO_8859_1).getBytes(ISO_8859_1);
      // Takes Shift_JIS bytes and gives ISO-2022-JP; decoding does the reverse.
      case 4: return recode(in, "Shift_JIS", "ISO-2022-JP", ProtocolException.ENCODING_ERROR);
    }
    throw new ProtocolException(ProtocolException.ENCODING_ERROR, "Unknown format " + format + ".");
  }

  private byte[] decode(int format, byte[] in) throws ProtocolException {
    try {
      switch (format) {
        case 0: return uudecode(in);
        // Whitespace is removed first so line-wrapped Base64 such as MIME output decodes; bad
        // characters throw IllegalArgumentException, which ends as DECODING_ERROR below.
        case 1: return Base64.getDecoder().decode(new String(in, ISO_8859_1).replaceAll("\\s", ""));
        case 2: return unquotePrintable(in);
        // A malformed % escape throws IllegalArgumentException and ends as DECODING_ERROR.
        case 3: return URLDecoder.decode(new String(in, ISO_8859_1), ISO_8859_1).getBytes(ISO_8859_1);
        case 4: return recode(in, "ISO-2022-JP", "Shift_JIS", ProtocolException.DECODING_ERROR);
      }
    } catch (IllegalArgumentException e) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR, e.getMessage());
    }
    throw new ProtocolException(ProtocolException.DECODING_ERROR, "Unknown format " + format + ".");
  }

  /**
   * Writes data to name (null: the last part of FileName), or with max > 0 and more data than that,
   * to name.1, name.2 ... of at most max bytes each. FileCnt counts the files.
   */
  private void writeFiles(String name, byte[] data, int max) throws ProtocolException {
    name = name == null ? new File(fileName).getName() : name;
    if (name.length() == 0) {
      throw new ProtocolException(ProtocolException.FILENAME_REQUIRED);
    }
    // The part count rounds up: 250 bytes with max 100 gives n = 3, written as name.1 and name.2
    // of 100 bytes and name.3 of 50; data no longer than max stays one file without a suffix.
    int n = max > 0 && data.length > max ? (data.length + max - 1) / max : 1;
    int size = n > 1 ? max : data.length;
    for (fileCnt = 0; fileCnt < n; fileCnt++) {
      File file = new File(name + (n > 1 ? "." + (fileCnt + 1) : ""));
      // Checked per part, so a clash on a later part leaves the earlier parts written.
      if (file.exists() && !overwrite) {
        throw new ProtocolException(ProtocolException.FILE_EXISTS, file.getPath());
      }
      try (FileOutputStream out = new FileOutputStream(file)) {
        // Empty data still creates an empty file, since n is 1 and the length is 0.
        out.write(data, fileCnt * size, Math.min(size, data.length - fileCnt * size));
      } catch (FileNotFoundException e) {
        throw new ProtocolException(ProtocolException.CREATE_FILE_FAILED, file.getPath());
      } catch (IOException e) {
        throw new ProtocolException(ProtocolException.WRITE_FILE_FAILED, e.getMessage());
      }
    }
  }

  private byte[] uuencode(byte[] in) throws ProtocolException {
    // The begin line needs a name, so uuencode fails before producing anything when FileName is
    // empty.
    if (fileName.length() == 0) {
      throw new ProtocolException(ProtocolException.FILENAME_REQUIRED);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.writeBytes(("begin " + fileMode + " " + fileName + "\r\n").getBytes(ISO_8859_1));
    // Each line carries up to 45 input bytes: a length character, then four characters per three
    // bytes, so a full line starts with 'M' (45 + 32) and holds 60 data characters.
    for (int i = 0; i < in.length; i += 45) {
      int n = Math.min(45, in.length - i);
      out.write(uuChar(n));
      for (int j = i; j < i + n; j += 3) {
        // The last group of a line is padded with zero bytes; the length character tells the
        // decoder how many bytes are real.
        int v = (in[j] & 255) << 16 | (j + 1 < i + n ? (in[j + 1] & 255) << 8 : 0) | (j + 2 < i + n ? in[j + 2] & 255 : 0);
        for (int shift = 18; shift >= 0; shift -= 6) out.write(uuChar(v >> shift & 63));
      }
      out.writeBytes(CRLF);
      progress(i, in.length);
    }
    // A line holding only '`' is a zero-length line closing the data before end.
    out.writeBytes("`\r\nend\r\n".getBytes(ISO_8859_1));
    return out.toByteArray();
  }

  private static int uuChar(int v) {
    // Values 1 to 63 map to 33 to 95 and zero to '`', so encoded lines hold no spaces.
    return v == 0 ? '`' : v + 32;
  }

  /**
   * Decodes from the first "begin mode name" line, which sets Mode and FileName, to "end". With
   * IntelliCode, lines that are not uuencoded (headers between concatenated messages) are skipped
   * and later begin ... end blocks are appended; without it such a line is an error.
   */
  private byte[] uudecode(byte[] in) throws ProtocolException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Lines may end in CRLF or LF.
    String[] lines = new String(in, ISO_8859_1).split("\r?\n");
    int blocks = 0;
    boolean inside = false;
    for (int k = 0; k < lines.length; k++) {
      String line = lines[k];
      // Without IntelliCode a second begin line is ignored, and so are the lines of its block,
      // because they fall outside the first block.
      if (!inside && line.startsWith("begin ") && (blocks == 0 || intelliCode)) {
        // The limit of 3 keeps spaces inside the file name.
        String[] words = line.split(" ", 3);
        if (words.length < 3) {
          throw new ProtocolException(ProtocolException.DECODING_ERROR, "Bad begin line.");
        }
        // Each block overwrites Mode and FileName, so the last block read decides them.
        fileMode = words[1];
        fileName = words[2];
        inside = true;
        blocks++;
      } else if (inside && line.equals("end")) {
        inside = false;
      } else if (inside && !uudecodeLine(line, out) && !intelliCode) {
        throw new ProtocolException(ProtocolException.DECODING_ERROR, "Bad uuencoded line " + (k + 1) + ".");
      }
      progress(k, lines.length);
    }
    // Only a missing begin line fails here; a block without an end line runs to the last line.
    if (blocks == 0) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR, "No begin line.");
    }
    return out.toByteArray();
  }

  private static boolean uudecodeLine(String line, ByteArrayOutputStream out) {
    // The first character gives the byte count as (c - 32) & 63, so 'M' gives 45 and '`' gives 0.
    int n = line.length() > 0 ? line.charAt(0) - 32 & 63 : 0;
    // The line must hold ceil(n / 3) groups of four characters after the length character; 45
    // bytes need 61 characters.
    if (line.length() < 1 + (n + 2) / 3 * 4) return false;
    for (int i = 0; i < line.length(); i++) {
      if (line.charAt(i) < 32 || line.charAt(i) > 96) return false;
    }
    for (int i = 0; i < n; i++) {
      int v = 0;
      // Byte i lies in group i / 3; its four characters are rebuilt into 24 bits, each taken as (c
      // - 32) & 63 so '`' counts as 0.
      for (int c = 1 + i / 3 * 4, end = c + 4; c < end; c++) v = v << 6 | line.charAt(c) - 32 & 63;
      // Shifts of 16, 8 or 0 pick the first, second or third byte of the group; write keeps only
      // the low 8 bits.
      out.write(v >> 16 - 8 * (i % 3));
    }
    return true;
  }

  private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes(ISO_8859_1);
  private static final byte[] SOFT_BREAK = "=\r\n".getBytes(ISO_8859_1);

  /**
   * CRLF stays a line break; lines are cut with a soft break "=" CRLF to at most 76 characters.
   */
  private byte[] quotedPrintable(byte[] in) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int column = 0;
    for (int i = 0; i < in.length; i++) {
      int b = in[i] & 255;
      // A CRLF pair is copied as a hard line break and resets the column; a lone CR or LF is
      // escaped as =0D or =0A.
      if (b == 13 && i + 1 < in.length && in[i + 1] == 10) {
        out.writeBytes(CRLF);
        column = 0;
        i++;
        continue;
      }
      // A space or tab just before a CR or at the end of the data is escaped, e.g. as =20, because
      // trailing blanks on a line may be stripped.
      boolean lineEnd = i + 1 == in.length || in[i + 1] == 13;
      boolean literal = b > 32 && b < 127 && b != '=' || (b == ' ' || b == '\t') && !lineEnd;
      int width = literal ? 1 : 3;
      // Breaking when the column would pass 75 leaves room for the '=', so no line exceeds 76
      // characters.
      if (column + width > 75) {
        out.writeBytes(SOFT_BREAK);
        column = 0;
      }
      if (literal) {
        out.write(b);
      } else {
        out.write('=');
        // '=' itself becomes =3D and byte 0xE9 becomes =E9, with upper-case hex.
        out.write(HEX_DIGITS[b >> 4]);
        out.write(HEX_DIGITS[b & 15]);
      }
      column += width;
      progress(i, in.length);
    }
    return out.toByteArray();
  }

  private byte[] unquotePrintable(byte[] in) throws ProtocolException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int i = 0; i < in.length; i++) {
      if (in[i] != '=') {
        out.write(in[i]);
      } else if (i + 1 < in.length && in[i + 1] == 10) {
        i++;
      } else if (i + 2 < in.length && in[i + 1] == 13 && in[i + 2] == 10) {
        i += 2;
      } else {
        // Character.digit returns -1 for a non-hex byte, which makes v negative; an '=' without
        // two following bytes also gives -1. Lower-case hex is accepted.
        int v = i + 2 < in.length ? Character.digit(in[i + 1], 16) << 4 | Character.digit(in[i + 2], 16) : -1;
        if (v < 0) {
          throw new ProtocolException(ProtocolException.DECODING_ERROR, "Bad quoted-printable escape at " + i + ".");
        }
        out.write(v);
        i += 2;
      }
      progress(i, in.length);
    }
    return out.toByteArray();
  }

  private static byte[] recode(byte[] in, String from, String to, int code) throws ProtocolException {
    try {
      // These decoders and encoders report bad or unmappable input as CharacterCodingException
      // rather than replacing it.
      ByteBuffer b = Charset.forName(to).newEncoder().encode(Charset.forName(from).newDecoder().decode(ByteBuffer.wrap(in)));
      // The encoder's buffer can be longer than its content, so the copy stops at the limit.
      return Arrays.copyOf(b.array(), b.limit());
    } catch (CharacterCodingException e) {
      throw new ProtocolException(code, "Not " + from + " text.");
    }
  }

  /**
   * Fires Progress when the percentage has grown by ProgressStep since the last event, and at 100.
   */
  private void progress(long done, long total) {
    int percent = (int) (done * 100 / total);
    // With ProgressStep 10, growth to 3, 6 and then 12 percent reports only 12; a ProgressStep of
    // 0 or less reports every growth.
    if (listener != null && percent > lastPercent && (percent - lastPercent >= progressStep || percent == 100)) {
      lastPercent = percent;
      listener.fireProgress(percent);
    }
  }

  // Stream forms for MultipartBody: input to output; the encoders wrap at 76 characters and end
  // without a line break.
  void encodeBase64() throws IOException {
    // The MIME encoder wraps lines at 76 characters with CRLF.
    output.write(Base64.getMimeEncoder().encode(input.readAllBytes()));
  }
  void decodeBase64() throws IOException, ProtocolException {
    // Goes through decode, so the MIME line breaks are stripped before decoding.
    output.write(decode(1, input.readAllBytes()));
  }
  void encodeQuotedPrintable() throws IOException {
    // Shares quotedPrintable with setAction, so progress events can fire here too, measured
    // against the lastPercent left by the last action.
    output.write(quotedPrintable(input.readAllBytes()));
  }
  void decodeQuotedPrintable() throws IOException, ProtocolException {
    output.write(decode(2, input.readAllBytes()));
  }
}
