/*
 * Builds and checks license keys. A key is a 64-bit CBC-style MAC, made with TEA, over
 * registration data and an optional suffix. Both inputs are first reduced to a 32-symbol base32
 * alphabet, and the result is shown as 12 digits. generateKey produces the digits, formatSerial
 * groups them with dashes, and validateSerial compares a typed serial against them. buildRequest
 * packs a serial, a machine id and a key into a 128-character hex request, and verifyRegistration
 * unpacks that request and checks the license type letter. Buffers are treated as zero-terminated
 * byte strings.
 */
package $core$teltetix$50$852;

import java.net.InetAddress;

public class SerialKeyCodec
{
public static final int CODE_0 = 0 ; 
public static final int CODE_1 = 1 ; 
public static final int CODE_2 = 2 ; 
public static final int CODE_3 = 3 ; 
public static final int CODE_4 = 4 ; 
public static final int CODE_5 = 5 ; 
public static final int CODE_6 = 6 ; 
public static final int CODE_7 = 7 ; 
public static final int CODE_8 = 8 ; 
public static final int CODE_9 = 9 ; 
public static final int CODE_12 = 12 ; 
public static final int CODE_10 = 10 ; 
public static final int CODE_11 = 11 ; 
public static final int CODE_17 = 17 ; 
public static final int CODE_18 = 18 ; 
public static final int CODE_19 = 19 ; 
public static final int CODE_20 = 20 ; 
static byte[] BASE32_ALPHABET = StringCodec.toBytes( "0123456789ABCDEFGHJKMNPRSTUVWXYZ" ) ; 
// TEA encryption of one 64-bit block (32 rounds)
static void encipher( int[] v , int[] k) 
{
    int y = v[0] ; 
    int z = v[1] ; 
    int sum = 0 ; 
    int delta = 0x9e3779b9 ; 
    int n = 32 ; 
    while( n-- > 0 ) 
    {
        sum += delta ; 
        y += ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]) ; 
        z += ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]) ; 
    };
    v[0] = y ; 
    v[1] = z ; 
}
// TEA decryption of one 64-bit block (32 rounds)
static void decipher( int[] v , int[] k) 
{
    int y = v[0] ; 
    int z = v[1] ; 
    int sum = 0 ; 
    int delta = 0x9e3779b9 ; 
    int n = 32 ; 
    // Starts sum at delta shifted left by five, which is the wrapped value encipher reaches after
    // 32 additions, so the rounds unwind in reverse order.
    sum = delta << 5 ; 
    while( n-- > 0 ) 
    {
        z -= ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]) ; 
        y -= ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]) ; 
        sum -= delta ; 
    };
    v[0] = y ; 
    v[1] = z ; 
}
static int readInt( byte[] data , int pos) 
{
    int y = 0 ; 
    // Reads four bytes little-endian. For example, {1,0,0,0} gives 1 and {0,1,0,0} gives 256.
    y = 256*y + (255 & data[pos+(3)]) ; 
    y = 256*y + (255 & data[pos+(2)]) ; 
    y = 256*y + (255 & data[pos+(1)]) ; 
    y = 256*y + (255 & data[pos+(0)]) ; 
    return y ; 
}
static void writeIntLE( int x , byte[] dst , int pos) 
{
    dst[pos++] = (byte)(x); 
    dst[pos++] = (byte)(x >>> 8 & 255); 
    dst[pos++] = (byte)(x >>> 16 & 255); 
    dst[pos++] = (byte)(x >>> 24 & 255); 
}
static void decryptBlock(byte[] data , int idx , byte[] key) 
{
    int[] v = new int[2] ; 
    int[] k = new int[4] ; 
    int i = 0 ; 
    for( i = 0 ; i < 2 ; ++i )
      v[i] = readInt(data , idx + (i*4)) ; 
    for( i = 0 ; i < 4 ; ++i )
      k[i] = readInt(key , i*4) ; 
    decipher(v , k) ; 
    for( i = 0 ; i < 2 ; ++i )
      writeIntLE(v[i] , data , idx + (i*4)) ; 
}
static void encryptBlock(byte[] data , int idx , byte[] key) 
{
    int[] v = new int[2] ; 
    int[] k = new int[4] ; 
    int i = 0 ; 
    for( i = 0 ; i < 2 ; ++i )
      v[i] = readInt(data , idx + (i*4)) ; 
    for( i = 0 ; i < 4 ; ++i )
      k[i] = readInt(key , idx + (i*4)) ; 
    encipher(v , k) ; 
    for( i = 0 ; i < 2 ; ++i )
      writeIntLE(v[i] , data , i*4) ; 
}
// Spreads n bits of 8-bit bytes into 5-bit groups, in place
static void repack8to5( byte[] buf , int n) 
{
    int i = 0 ; 
    // Walks from the highest bit down. The destination byte i/5 is never below the source byte
    // i>>3, so no source byte is overwritten before it is read.
    for( i = n - 1 ; i >= 0 ; --i )
    {
      if( (buf[ i >> 3]&(1 << (i & 7))) != 0 ) 
          buf[ i / 5] |= 1 << (i%5); 
       else buf[ i / 5] &= ~(1 << (i%5)); 
      // Bit 0 of each group is written last, so masking with 31 then clears the three high bits
      // left over from the source bytes.
      if( 0 == (i%5) ) 
          buf[ i / 5] &= 31; 
    }
}
// Packs n bits of 5-bit groups back into 8-bit bytes, in place
static void repack5to8( byte[] buf , int n) 
{
    int i = 0 ; 
    // Walks upward because the destination byte i>>3 never passes the source byte i/5 that is
    // still to be read.
    for( i = 0 ; i < n ; ++i )
    {
      if( (buf[ i / 5]&(1 << (i%5))) != 0 ) 
          buf[ i >> 3] |= 1<< (i&7); 
       else buf[ i >> 3] &= ~(1<< (i&7)); 
    }
}
static byte encodeDigit(byte x) 
{
    return BASE32_ALPHABET[(int)(x%32)]; 
}
static byte decodeDigit(byte x) 
{
    byte i = 0 ; 
    if( x >= 'a' && x <= 'z' ) 
        x -= 32; 
    if( x == 'I' ) 
        x = '1'; 
    if( x == 'L' ) 
        x = '1'; 
    if( x == 'O' ) 
        x = '0'; 
    for( i = 0 ; i < 32 ; ++i )
      if( x == BASE32_ALPHABET[i] ) 
          return i ; 
    return -1 ; 
}
/**
 * Compacts the digits in place from index onward. It uppercases them, folds look-alike letters,
 * drops characters outside the alphabet, zero-fills the freed tail and returns the new length. For
 * example, "ab-cd" becomes "ABCD" and returns 4. The buffer must contain a zero terminator.
 */
static int cleanBase32( byte[] buffer , int index) 
{
    int i = index ; 
    int j = index ; 
    for( ; buffer[j] != 0 ; ++j )
    {
      byte d = decodeDigit(buffer[j]) ; 
      if( -1 != d ) 
          buffer[i++] = encodeDigit(d) ; 
       else buffer[j] = 0 ; 
    }
    for( int k = i ; k < j ; ++k )
      buffer[k] = 0 ; 
    return i - index ; 
}
static byte[] encodeBase32( byte[] buffer , int n) 
{
    byte[] output = null ; 
    int i = 0 ; 
    // Five bytes make 40 bits, which is eight digits, so the input is zero-padded to a multiple of
    // 5. Eight bytes pad to 10 and give 16 digits. The buffer needs room for the padding plus a
    // terminator.
    while( (n%5) != 0 ) 
        buffer[n++] = 0; 
    buffer[n] = 0 ; 
    output = new byte[ (int)((n / 5) * 8) + 1] ; 
    for( i = 0 ; i < n ; ++i )
      output[i] = buffer[i]; 
    repack8to5(output , n * 8) ; 
    for( i = 0 ; i < (n / 5) * 8 ; ++i )
      output[i] = encodeDigit(output[i]) ; 
    output[(n / 5) * 8] = 0 ; 
    return output ; 
}
static int decodeBase32( byte[] buffer) 
{
    int n = 0 ; 
    int count = 0 ; 
    n = cleanBase32(buffer , 0) ; 
    // Pads with '0' digits to a multiple of 8, so the result is always whole bytes. Eight digits
    // yield 5 bytes.
    while( (n%8) != 0 ) 
        buffer[n++] = '0'; 
    for( int i = 0 ; i < n ; ++i )
      buffer[i] = decodeDigit(buffer[i]) ; 
    count = n / 8 * 5 ; 
    repack5to8(buffer , n * 5) ; 
    return count ; 
}
protected static void addDigits( byte[] dword ,  byte ss2 ,  byte ss3)
{
    int i = 0 ; 
    for( i = 0 ; i < 16 ; ++i )
      dword[i] = (byte)(dword[i] + (ss2 - 48) + (ss3 - 48)); 
}
// CBC-style MAC over the cleaned base32 data (and optional '*'-joined suffix)
static byte[] computeMac( byte[] data , byte[] email , byte[] key) 
{
    // The data, including its terminator, must fit in this 301-byte scratch buffer. An empty
    // cleaned input returns an all-zero MAC.
    byte[] buf = new byte[301] ; 
    byte[] mac = new byte[14] ; 
    int n = 0 ; 
    System.arraycopy(data , 0 , buf , 0 , data.length) ; 
    n = cleanBase32(buf , 0) ; 
    if( n == 0 ) 
        return mac ; 
    if( (email != null) && (email.length > 0) ) 
    {
      // The '*' lies outside the alphabet, and cleaning starts after it, so it stays as a
      // separator that enters the MAC.
      buf[n++] = '*'; 
      {
        int i = n ; 
        int j = 0 ; 
        for( ; (i < buf.length - 1) && 
          ((i - n) < email.length) && 
          (email[i - n] != 0) ; ++i )
          buf[i] = email[i - n]; 
        buf[i] = 0 ; 
        j += cleanBase32(buf , n) ; 
        n += j ; 
      }
    }
    // Zero-pads to whole 8-byte blocks. Each block is XORed into the running MAC and then
    // encrypted, which chains the blocks from a zero start.
    while( (n%8) != 0 ) 
        buf[n++] = 0; 
    for( int i2 = 0 ; i2 < n / 8 ; ++i2 )
    {
      for( int x = 0 ; x < 8 ; ++x )
        mac[x] ^= buf[8 * i2 + (x)]; 
      encryptBlock(mac , 0 , key) ; 
    }
    return mac ; 
}
static byte[] generateKey( byte[] data , byte[] email , byte[] key) 
{
    byte[] result = null ; 
    // Eight MAC bytes are padded to 10 and give 16 digits; writing the terminator at index 12
    // keeps the first 12 of them.
    result = encodeBase32(computeMac(data , email , key) , 8) ; 
    result[12] = 0 ; 
    return result ; 
}
static String formatSerial( byte[] data , byte[] email , byte[] key) 
{
    byte[] result = null ; 
    result = generateKey(data , email , key) ; 
    // Shifts the digits right to insert two dashes, giving the 14-character form XXXX-XXXX-XXXX.
    result[13] = result[11] ; 
    result[12] = result[10] ; 
    result[11] = result[9] ; 
    result[10] = result[8] ; 
    result[9] = '-'; 
    result[8] = result[7] ; 
    result[7] = result[6] ; 
    result[6] = result[5] ; 
    result[5] = result[4] ; 
    result[4] = '-'; 
    return StringCodec.fromBytes(result , 0 , 14) ; 
}
static int validateSerial( byte[] data , byte[] email , byte[] serial , byte[] key) 
{
    int i = 0 ; 
    boolean zeroSerial = true ; 
    // Holds up to 30 serial characters plus a terminator; the copy stops at the first zero byte.
    byte[] clean = new byte[31] ; 
    for( i = 0 ; i < serial.length ; ++i )
    {
      if( serial[i] == 0 ) 
          break; 
      clean[i] = serial[i] ; 
    }
    clean[i] = 0 ; 
    cleanBase32(clean , 0) ; 
    {
      byte[] expected = generateKey(data , email , key) ; 
      // Checks positions in order: a zero reports a short serial (CODE_1), a differing digit
      // reports CODE_2, and any digit past the twelfth reports CODE_3.
      for( i = 0 ; i < 12 ; ++i )
      {
        if( clean[i] != 0 ) 
            zeroSerial = false; 
        if( clean[i] == 0 ) 
            return CODE_1 ; 
        if( clean[i] != expected[i] ) 
            return CODE_2 ; 
      }
       }
    if( clean[12] != 0 ) 
        return CODE_3 ; 
    if( zeroSerial ) 
        return CODE_4 ; 
    return CODE_0 ; 
}
/**
 * Derives an 8-digit id from the host name prefixed with 'A', using a fixed key and no suffix. If
 * the host lookup fails, it returns "00000000". The host name must fit in 99 bytes.
 */
public static String machineId() 
{
    byte[] buffer = new byte[100] ; 
    byte[] sb ; 
    try
    {
      InetAddress x = InetAddress.getLocalHost() ; 
      String s = x.getHostName() ; 
      sb = s.getBytes() ; 
    }
    catch ( Exception e)
    {
      return "00000000"; 
    }
    System.arraycopy(sb , 0 , buffer , 1 , sb.length) ; 
    buffer[0] = 'A'; 
    return StringCodec.fromBytes( generateKey(buffer , new byte[0], StringCodec.toBytes( "EnikamEruhdyrthS" )) , 0 , 8) ; 
}
static byte[] toHex( byte[] src , int len) 
{
    byte[] t = StringCodec.toBytes( "0123456789ABCDEF" ) ; 
    byte[] result = new byte[len * 2] ; 
    int b = 0 ; 
    for( int k = len - 1 ; k >= 0 ; --k )
    {
      b = (int)src[k] ; 
      src[2*k+(1)] = t[b&15] ; 
      src[2*k] = t[(byte)(b>>4)] ; 
    }
    return src ; 
}
/**
 * Decodes uppercase hex in place into the first len/2 bytes. Any other character zeroes the first
 * len bytes and stops.
 */
static byte[] fromHex( byte[] src , int len) 
{
    byte[] t = StringCodec.toBytes( "0123456789ABCDEF" ) ; 
    int k = 0 ; 
    for( ; k < len / 2 ; ++k )
    {
      {
      byte b = src[2*k] ; 
      if( b >= '0' && b <= '9' ) 
      {
         src[k] = (byte)((int)(b-'0')<<4) ; 
      }
      else
      if( b >= 'A' && b <= 'F' ) 
      {
         src[k] = (byte)((int)(b-'A'+10)<<4) ; 
      }
      else
      {
          for( k = 0 ; k < len ; ++k )
            src[k] = 0; 
          return src ; 
       }
      }
      {
      byte b = src[2*k+(1)] ; 
      if( b >= '0' && b <= '9' ) 
          src[k] += b-'0'; 
       else if( b >= 'A' && b <= 'F' ) 
          src[k] += b-'A'+10; 
       else 
      {
          for( k = 0 ; k < len ; ++k )
            src[k] = 0; 
          return src ; 
       }
      }
       }
    return src ; 
}
static byte[] buildRequest( byte[] buffer , byte[] serial , byte[] key) 
{
    int i = 0 ; 
    // With an empty serial, only the buffer is hex-encoded. The buffer must hold at least 129
    // bytes for the 128 hex characters and the terminator.
    if( serial[0] == 0 ) 
    {
      toHex(buffer , 64) ; 
      buffer[128] = 0 ; 
      return buffer ; 
    }
    {
      byte[] email = machineId().getBytes() ; 
      byte[] mac = generateKey(serial , email , key) ; 
      // Layout: bytes 0-39 hold the serial, 40-47 the machine id and 50-61 the key digits made
      // over both.
      for( i = 0 ; i < 40 ; ++i )
        buffer[i] = serial[i]; 
      for( i = 40 ; i < 48 ; ++i )
        buffer[i] = email[i - 40]; 
      for( i = 50 ; i < 62 ; ++i )
        buffer[i] = mac[i - 50]; 
      buffer = toHex(buffer , 64) ; 
      buffer[128] = 0 ; 
    }
    return buffer ; 
}
// Decodes a hex request, checks its serial and license type; returns one of the CODE_ values
public static int verifyRegistration( byte[] request , byte[] ts , int version) 
{
    int i = 0 ; 
    if( request == null ) 
        return CODE_17 ; 
    // Accepts only 128 hex characters plus one terminator byte.
    if( (request.length - 1) != 128 ) 
        return CODE_17 ; 
    request = fromHex(request , 128) ; 
    request[64] = 0 ; 
    if( request[0] == 0 ) 
        return CODE_18 ; 
    {
      byte[] data = new byte[40] ; 
      byte[] email = new byte[9] ; 
      byte[] serial = new byte[16] ; 
      for( i = 0 ; i < 40 ; ++i )
        data[i] = request[i]; 
      for( i = 40 ; i < 49 ; ++i )
        email[i - 40] = request[i]; 
      for( i = 50 ; i < 62 ; ++i )
        serial[i - 50] = request[i]; 
      i = validateSerial(data , email , serial , ts) ; 
      if( i != CODE_0 ) 
          return i ; 
    }
    // The license type letter is the sixth character of the data. C and D also require the two
    // digits after it to match version, so "12" must match 12, unless version is 0. X binds the
    // license to this machine's id. Any other letter not listed gives CODE_10.
    switch ( (char)request[5])
    {
    case 'A':
    
      return i; 
    case 'B':
    
      return i; 
    case 'C':
    case 'D':
    
      if( version == 0 ) 
          return i ; 
      if( version != 10 * (request[6] - '0') + request[7] - '0' ) 
          return CODE_11 ; 
      return CODE_0 ; 
    case 'V':
    
      return i; 
    case 'Z':
    
      return CODE_19 ; 
    case 'X':
    
      {
      byte[] uid = machineId().getBytes() ; 
      for( i = 0 ; i < 8 ; ++i )
        if( uid[i] != request[40 + i] ) 
            return CODE_20 ; 
       }
      return CODE_0 ; 
    }
    return CODE_10 ; 
    
}
}
