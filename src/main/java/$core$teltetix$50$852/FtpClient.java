package $core$teltetix$50$852;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * The FtpClient component implements the standard FTP protocol and provides 
 * access to FTP servers.
 */
public class FtpClient extends Client  {
    /* Actions */
    static final int ACTION_NONE = 0;
    static final int ACTION_ABORT = 1;
    static final int ACTION_LOGIN = 2;
    static final int ACTION_LOGOUT = 3;
    static final int ACTION_GET = 4;
    static final int ACTION_PUT = 5;
    static final int ACTION_DELETE = 6;
    static final int ACTION_RENAME = 7;
    static final int ACTION_NLST = 8;
    static final int ACTION_LIST = 9;
    static final int ACTION_MKDIR = 10;
    static final int ACTION_RMDIR = 11;
    static final int ACTION_APPEND = 12;
    static final int ACTION_STOU = 13;
    static final int ACTION_TYPE_ASCII = 14;
    static final int ACTION_TYPE_IMAGE = 15;

    static final int ACTION_CWD = 16;
    static final int ACTION_PWD = 17;
    static final int ACTION_CUSTOM = 18;

    static final int TRANSFER_DEFAULT = 0;
    static final int TRANSFER_ASCII = 1;
    static final int TRANSFER_IMAGE = 2;

    private static final int MODE_ACTIVE = 2;
    private static final int MODE_PASSIVE = 3;

    static final int PORT = 21;
    static final int SECURE_PORT = 990;
    private String customCommand = "";

    private DataConnection dataConnection;
    private int action = 0;
    int transferType = 0;
    private String restartPosition = "";

    private boolean passive = false;
    private FtpListener listener = null;

    /**
     * The user name used for authentication. 
     */
    private String userName;

    /**
     * The password used for authentication. 
     */
    private String password;

    /**
     * The current working directory on the server. 
     */
    private String directory;

    /**
     * The name of the file on the server. 
     */
    private String fileName;

    /**
     * The name to be assigned to the target file. 
     */
    private String renameTo;

    public FtpClient(Object listener, Object caller) {
        super(listener, caller);
		if (listener instanceof FtpListener) {
            this.listener = (FtpListener) listener;
		}
        try {
            setRemotePort(PORT);
        } catch (ProtocolException ex) {
        }
        resetFields();
		try { setEOL(CRLF_BYTES); } catch (ProtocolException ex) {}
    }

    /**
     * Connects to an FTP server. 
     * The connect string holds the host name and optionally the port.
     *
     * @param	connectString	The name and port of the server to be connected 
     * to.
     * @throws	ProtocolException
     */
    public void connect(String connectString) throws ProtocolException {
        expectReply(connectString, PORT, SECURE_PORT);
    }

    /**
     * Sends an ABOR command to the server. 
     *
     * @throws	ProtocolException
     */
    public void abort() throws ProtocolException {
        doAction(ACTION_ABORT);
    }

    /**
     * Appends the local file to the file on the server (APPE). 
     *
     * @throws	ProtocolException
     */
    public void append() throws ProtocolException {
        doAction(ACTION_APPEND);
    }

    /**
     * Deletes a file on the server. 
     *
     * @throws	ProtocolException
     */
    public void deleteFile() throws ProtocolException {
        doAction(ACTION_DELETE);
    }

    /**
     * Downloads a file from the server. 
     *
     * @throws	ProtocolException
     */
    public void download() throws ProtocolException {
        doAction(ACTION_GET);
    }

    /**
     * Retrieves a name listing from the server. 
     *
     * @throws	ProtocolException
     */
    public void listDirectory() throws ProtocolException {
        doAction(ACTION_NLST);
    }

    /**
     * Retrieves a detailed directory listing from the server (LIST). 
     *
     * @throws	ProtocolException
     */
    public void listDirectoryLong() throws ProtocolException {
        doAction(ACTION_LIST);
    }

    /**
     * Interrupts the current action. 
     *
     * @throws	ProtocolException
     */
    public void interrupt() throws ProtocolException {
        doAction(ACTION_NONE);
    }

    /**
     * Disconnects from the FTP server. 
     *
     * @throws	ProtocolException
     */
    public void logoff() throws ProtocolException {
        doAction(ACTION_LOGOUT);
    }

    /**
     * Login to the FTP server. 
     * Connects first if needed, then sends the user name and password.
     *
     * @throws	ProtocolException
     */
    public void logon() throws ProtocolException {
        doAction(ACTION_LOGIN);
    }

    /**
     * Creates a directory on the server. 
     *
     * @throws	ProtocolException
     */
    public void makeDirectory() throws ProtocolException {
        doAction(ACTION_MKDIR);
    }

    /**
     * Removes a directory on the server. 
     *
     * @throws	ProtocolException
     */
    public void removeDirectory() throws ProtocolException {
        doAction(ACTION_RMDIR);
    }

    /**
     * Renames a file on the server to RenameTo. 
     *
     * @throws	ProtocolException
     */
    public void renameFile() throws ProtocolException {
        doAction(ACTION_RENAME);
    }

    /**
     * Uploads a file and lets the server choose a unique name (STOU). 
     *
     * @throws	ProtocolException
     */
    public void storeUnique() throws ProtocolException {
        doAction(ACTION_STOU);
    }

    /**
     * Uploads a file to the server. 
     *
     * @throws	ProtocolException
     */
    public void upload() throws ProtocolException {
        doAction(ACTION_PUT);
    }

    /**
     * Applies the timeout to the control connection and any open data connection. 
     * 
     * @param timeout 
     */
    public void setTimeout( int timeout) throws ProtocolException {
        synchronized (lock) {
            if (dataConnection != null) {
                dataConnection.setTimeout(timeout);
            }
            super.setTimeout(timeout);
        }
    }

    private void resetFields() {
        directory = "";
        fileName = "";
        renameTo = "";
        localFile = "";
        password = "";
        userName = "";
    }

    /**
     * Sends the command to the server and reads the reply. 
     * Throws a ProtocolException if an error occurred. 
     * 
     * @param command 
     * @throws ProtocolException 
     */
    private void sendCommand(String command)
            throws ProtocolException {
        int errorCode = 0;
        if (command != null) {
            firePITrail(0, command.startsWith("PASS ") ? "PASS ********" : command);
        }
        sendCommand(command, "\r\n");

        errorCode = 0;
        String responseCode = "";

        do {
            firePITrail(1, lastLine);

            // A multi-line reply ends with the line that starts with the same code
            if (responseCode.length() > 0 && lastLine.startsWith(responseCode)) {
                responseCode = "";
            }
            if (responseCode.length() == 0) {
                if (lastLine.length() < 4) {
                    errorCode = 1;
                } else if (lastLine.charAt(3) == '-') {
                    try {
                        int code = Integer.parseInt(lastLine.substring(0, 3));
                        responseCode = lastLine.substring(0, 3);
                    } catch (NumberFormatException ex2) {
                        errorCode = 1;
                    }
                } else {
                    switch (lastLine.charAt(0)) {
                        case '1':
                            break;
                        case '2':
                            return;
                        case '3':
                            return;
                        case '4':
                            if (command != null && command.equalsIgnoreCase( "ABOR") == true && lastLine.startsWith( "426") == true) {
                                break;
                            }
                        default:
                            errorCode = 1;
                            break;
                    }
                }
            }

            if (errorCode != 0) {
                throw new ProtocolException( ProtocolException.FTP_PROTOCOL_ERROR, lastLine);
            }

            readLine();
        } while (true);
    }

    /**
     * The user name used for authentication. 
     * Sent with the USER command on login.
     *
     * @param userName 
     */
    public void setUser(String userName) throws ProtocolException {
        this.userName = (userName != null) ? userName : "";
    }

    public String getUser() {
        return this.userName;
    }

    /**
     * The password used for authentication. 
     * Sent with the PASS command on login.
     *
     * @param password 
     */
    public void setPassword(String password) throws ProtocolException {
        this.password = (password != null) ? password : "";
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * The current working directory on the server. 
     * When connected, setting this property changes the directory on the server. 
     * ".." moves up one level with CDUP.
     *
     * @param directory 
     * @throws ProtocolException 
     */
    public void setRemotePath(String directory)
            throws ProtocolException {
        synchronized (lock) {
            this.directory = (directory != null) ? directory : "";
            if (isConnected()) {
                runAction(ACTION_CWD);
            }
        }
    }

    public String getRemotePath() {
        String directory;
        synchronized (lock) {
            if (isConnected()) {
                try {
                    runAction(ACTION_PWD);
                    int beginPos = 5;
                    int endPos = lastLine.indexOf("\"", beginPos);
                        this.directory =  lastLine.substring(beginPos, endPos);
                } catch (Exception ex) {
                    this.directory = "";
                }
            }

            directory = this.directory;
        }
        return directory;
    }

    /**
     * The name of the file on the server used by transfers, listings and file 
     * commands.
     *
     * @param fileName 
     */
    public void setRemoteFile(String fileName) throws ProtocolException {
        this.fileName = (fileName != null) ? fileName : "";
    }

    public String getRemoteFile() {
        return this.fileName;
    }

    /**
     * The name to be assigned to the target file. 
     * During a Rename operation, the file named by FileName is renamed to 
     * this name.
     *
     * @param renameTo 
     */
    public void setAltFile(String renameTo) throws ProtocolException {
        this.renameTo = (renameTo != null) ? renameTo : "";
    }

    public String getAltFile() {
        return this.renameTo;
    }

    /**
     * Whether the client uses passive mode for data transfers. 
     * When false, the client listens for the data connection from the server 
     * (active mode).
     *
     * @param passive 
     */
    public void setPassive(boolean passive) throws ProtocolException {
        this.passive = passive;
    }

    public boolean isPassive() {
        return this.passive;
    }

    /**
     * Indicates the type of file being transferred. 
     * When connected, the matching TYPE command is sent to the server.
     *
     * @param transferType 
     * @throws ProtocolException 
     */
    public void setTransferType(int transferType)
            throws ProtocolException {
        synchronized (lock) {
            if (isConnected()) {
                if (transferType == TRANSFER_ASCII) {
                    runAction(ACTION_TYPE_ASCII);
                } else if (transferType == TRANSFER_IMAGE) {
                    runAction(ACTION_TYPE_IMAGE);
                }
            }
            this.transferType = transferType;
        }
    }

    public int getTransferType() {
        return this.transferType;
    }

    /**
     * Indicates the start byte index of the next file upload or download. 
     * When not empty, a REST command is sent before the transfer.
     *
     * @return the restart position
     */
    public String getStartByte() {
        return this.restartPosition;
    }

    public void setStartByte(String restartPosition) throws ProtocolException {
        try {
            startByte = (restartPosition.length() > 0) ? Long.parseLong(restartPosition) : 0;
        } catch (NumberFormatException e) {
            throw new ProtocolException(e);
        }
        this.restartPosition = restartPosition;
    }

    /**
     * Opens a data connection in passive mode. 
     * Sends PASV, parses the address from the reply and then sends the command.
     *
     * @param command 
     * @throws ProtocolException 
     */
    private void openPassiveConnection(String command)
            throws ProtocolException {
        sendCommand( "PASV");

        final String responseString = "(";

        int beginPos = lastLine.indexOf(responseString);
        int endPos = 0;
        if (beginPos !=  -1) {
            endPos = lastLine.indexOf(")", beginPos);
        }else{
            throw new ProtocolException( ProtocolException.FTP_PROTOCOL_ERROR);
        }

        String ip;
        int port;

        if (beginPos !=  -1 && endPos !=  -1) {
            String transferInfo = lastLine.substring(beginPos + responseString.length(), endPos);

            StringTokenizer transferTokenizer = new StringTokenizer(transferInfo, ",");
            if(transferTokenizer.countTokens() < 6){
                throw new ProtocolException(ProtocolException.FTP_PROTOCOL_ERROR);
            }
            StringBuffer buf = new StringBuffer();
            for(int i=0; i < 3; ++i){
                buf.append(transferTokenizer.nextToken()).append(".");
            }
            buf.append(transferTokenizer.nextToken());
            ip = buf.toString();
            try{
                port = Integer.parseInt(transferTokenizer.nextToken()) * 256 + Integer.parseInt(transferTokenizer.nextToken());
            }catch(NumberFormatException e){
                throw new ProtocolException(ProtocolException.FTP_PROTOCOL_ERROR);
            }
        } else {
            throw new ProtocolException( ProtocolException.FTP_PROTOCOL_ERROR);
        }

        dataConnection = new DataConnection( this, lock);

        dataConnection.settings = settings;
        dataConnection.setRemoteHost( ip);
        dataConnection.setRemotePort( port);
        dataConnection.setLocalHost(getLocalHost());
        dataConnection.setLinger(isLinger());

        if (!getFirewallHost().equals( "")) {
            dataConnection.setFirewallHost(getFirewallHost());
            dataConnection.setFirewallType(getFirewallType());
            dataConnection.setFirewallUser(getFirewallUser());
            dataConnection.setFirewallPassword(getFirewallPassword());
            dataConnection.setFirewallPort(getFirewallPort());
        }
        dataConnection.openConnection();

        sendLine(command + "\r\n");
        firePITrail( 0, command);

        readLine();
        firePITrail(1, lastLine);

        if (lastLine.startsWith("5")) {
            // The server refused the command, so the data connection opened for it is closed
            closeDataConnection();
            throw new ProtocolException( ProtocolException.FTP_COMM_ERROR, lastLine);
        }
    }

    /**
     * Opens a data connection in active mode. 
     *
     * @param command 
     * @throws ProtocolException 
     */
    private void openActiveConnection(String command)
            throws ProtocolException{
        Socket transfer = null;
        ServerSocket server = null;

        try {
            server = new ServerSocket( 0);
            server.setSoTimeout( 100);
            StringTokenizer addressTokenizer = new StringTokenizer(InetAddress.getByName(getLocalHost()).getHostAddress(), ".");

            StringBuffer addressBuf = new StringBuffer();
            while (addressTokenizer.hasMoreTokens()) {
                    addressBuf.append(addressTokenizer.nextToken() + ",");
            }

            int port = server.getLocalPort();
            int p1 = port / 256;
            addressBuf.append(p1).append(",").append(port % 256);

            sendCommand("PORT " + addressBuf.toString());
            sendLine(command + "\r\n");
            firePITrail( 0, command);

            readLine();
            firePITrail(1, lastLine);
            if (lastLine.startsWith("5")) {
                throw new ProtocolException( ProtocolException.FTP_COMM_ERROR, lastLine);
            }

            while (isConnected() && lastError == null) {
                try {
                    transfer = server.accept();
                    dataConnection = new DataConnection(this, transfer, lock);
                    dataConnection.settings = settings;
                    dataConnection.openConnection();
                    break;
                } catch (InterruptedIOException ex) {
                    /* Retry */
                } catch (IOException ex2) {
                    throw new ProtocolException( ProtocolException.FTP_COMM_ERROR);
                }
            }

        } catch (IOException ex) {
            throw new ProtocolException( ProtocolException.FTP_COMM_ERROR);
        } finally {
            try {
                if (server != null) {
                    server.close();
                }
            } catch (IOException ex2) {
                /* Do nothing */
            }
        }
    }

    /**
     * Closes the data connection, if there is one, ignoring errors, and forgets it.
     */
    private void closeDataConnection() {
        try {
            if (dataConnection != null) {
                dataConnection.setConnected(false);
            }
        } catch (ProtocolException ex2) {
            /* Do nothing */
        }
        dataConnection = null;
    }

    /**
     * Opens a data connection. 
     * Uses passive mode (PASV) or active mode (PORT) depending on the Passive 
     * setting, then sends the command.
     *
     * @param command 
     * @throws ProtocolException 
     */
    private void openDataConnection(String command)
            throws ProtocolException {
        if (passive) {
            openPassiveConnection(command);
        } else {
            openActiveConnection(command);
        }
    }

    private void doGet()
            throws ProtocolException{
        if (fileName.length() == 0) {
            throw new ProtocolException( ProtocolException.NO_REMOTE_FILE);
        }

        if (restartPosition.length() > 0) {
            sendCommand( "REST " + restartPosition);
        }

        openDataConnection("RETR " + fileName);

        dataConnection.localFile = localFile;
        dataConnection.startByte = startByte;

        try {
            dataConnection.receiveFile();

        } finally {
            closeDataConnection();
        }

        sendCommand(null);
    }

    private void doPut(int action)
            throws ProtocolException {
        // Opened before any command goes out, so a missing file sends neither REST nor STOR
        FileInputStream input = openInput();
        if (restartPosition.length() > 0) {
            sendCommand( "REST " + restartPosition);
        }

        String command = null;
        if (action == ACTION_STOU) {
            command = "STOU";
        } else {
            if (fileName.length() == 0) {
                throw new ProtocolException( ProtocolException.NO_REMOTE_FILE);
            }

            if (action == ACTION_PUT) {
                command =  "STOR " + fileName;
            } else if (action == ACTION_APPEND) {
                command =  "APPE " + fileName;
            }
        }

        openDataConnection(command);
        dataConnection.byteCount = 0;

        fireStartTransfer();

        try {
            dataConnection.sendStream(input, MODE_ACTIVE);

        } catch (ProtocolException ex) {
             throw ex;
        } finally {
            closeDataConnection();
        }

        sendCommand(null);

        fireEndTransfer();
    }

    private void doListing(int action)
            throws ProtocolException{
        int previousTransferType = transferType;
        try {
            setTransferType(TRANSFER_ASCII);

            String command = "";
            switch (action) {
                case ACTION_LIST:
                    command = "LIST" + (fileName.length() > 0 ? " " + fileName : "");
                    openDataConnection(command);
                    dataConnection.receiveListing(MODE_PASSIVE);
                    break;
                case ACTION_NLST:
                    command = "NLST" + (fileName.length() > 0 ? " " + fileName : "");
                    openDataConnection(command);
                    dataConnection.receiveListing(MODE_ACTIVE);
                    break;
                default:
                    break;
            }
        } finally {
            setTransferType(previousTransferType);
            closeDataConnection();
        }
        sendCommand(null);
    }

    private void doLogin()
            throws ProtocolException{
        if (!isConnected()) {
            firePITrail( 2, "Connecting to FTP server.");
            openConnection();
			sendCommand(null);
        }

        if (userName.length() > 0) {
            sendCommand( "USER " + userName);
        }
        if (password.length() > 0) {
            sendCommand( "PASS " + password);
        }

        setTransferType(transferType);
    }

    private void doLogout()
            throws ProtocolException{
        if (isConnected()) {
            try {
                firePITrail( 2, "Forcing disconnection from FTP server.");
				sendCommand("QUIT");
            } finally {
				setConnected(false);
            }
        }
    }

    /**
     * Sends a custom command to the FTP server. 
     * Do not include return or linefeed characters (CR, LF).
     *
     * @param customCommand 
     * @throws ProtocolException
     */
    public void setCommand(String customCommand)
            throws ProtocolException {
        this.customCommand = (customCommand != null) ? customCommand : "";
        runAction(ACTION_CUSTOM);
    }

    void interruptIo() {
        synchronized (lock) {
            super.interruptIo();

            if (dataConnection != null) {
                dataConnection.interruptIo();
            }
        }
    }

    public int getAction() {
        return action;
    }

    public void doAction(int action)
            throws ProtocolException {
        runAction(action);
    }

    private void runAction(int action)
            throws ProtocolException {
        if (action == ACTION_NONE) {
            interruptIo();
            return;
        }

        int prevAction = this.action;
        synchronized (lock) {
            if (this.action != ACTION_NONE && action != ACTION_TYPE_ASCII && action != ACTION_TYPE_IMAGE) {
                throw new ProtocolException(ProtocolException.FTP_BUSY);
            }

            checkReady();

            if (!isConnected() && action != ACTION_LOGIN && action != ACTION_LOGOUT) {
                runAction(ACTION_LOGIN);
            }

            this.action = action;
        }

        try {
            switch (action) {
                case ACTION_LOGIN:
                    doLogin();
                    break;
                case ACTION_LOGOUT:
                    doLogout();
                    break;
                case ACTION_ABORT:
                    sendCommand("ABOR");
                    break;
                case ACTION_GET:
                    doGet();
                    break;
                case ACTION_PUT:
                case ACTION_APPEND:
                case ACTION_STOU:
                    doPut(action);
                    break;
                case ACTION_LIST:
                case ACTION_NLST:
                    doListing(action);
                    break;
                case ACTION_DELETE:
                    sendCommand("DELE " + fileName);
                    break;
                case ACTION_RENAME:
                    sendCommand("RNFR " + fileName);
                    sendCommand("RNTO " + renameTo);
                    break;
                case ACTION_MKDIR:
                    sendCommand("MKD " + fileName);
                    break;
                case ACTION_RMDIR:
                    sendCommand("RMD " + fileName);
                    break;
                case ACTION_TYPE_ASCII:
                    sendCommand("TYPE A");
                    break;
                case ACTION_TYPE_IMAGE:
                    sendCommand("TYPE I");
                    break;
                case ACTION_CWD:
                    if (directory.equals("..")) {
                        sendCommand("CDUP");
                    } else {
                        sendCommand("CWD " + directory);
                    }
                    break;
                case ACTION_PWD:
                    sendCommand("PWD");
				break;
                case ACTION_CUSTOM:
                    sendCommand(customCommand);
                    break;
            }
        } catch (ProtocolException ex) {
            if (lastError == null) {
                lastError = ex;
            }
        } finally {
            synchronized (lock) {
                this.action = prevAction;
                if (lastError != null) {
                    if (lastError.getCode() ==  ProtocolException.TIMEOUT) {
                        try {
                            setConnected( false, 0L);
                        } catch (ProtocolException ex) {}
                    }
                    throw lastError;
                }
            }
        }
    }

	public void firePITrail(int direction, String message) {
		synchronized(lock){
        	if (lastError == null && listener != null) {
            	listener.firePITrail(direction, message);
			}
        }
    }

	public void fireStartTransfer() {
		synchronized(lock){
        	if (lastError == null && listener != null) {
            	listener.fireStartTransfer();
        	}
        }
    }

	public void notifyTransfer(int direction, byte[] text) {
		if (lastError == null && listener != null) {
			listener.fireTransfer(direction, text);
		}
    }

	public void fireEndTransfer() {
		synchronized(lock){
        	if (lastError == null && listener != null) {
            	listener.fireEndTransfer();
        	}
        }
    }

	public void fireDirList(String dirEntry, String fileName, boolean isDir, int size, String dateStr) {
		if (lastError == null && listener != null) {
			listener.fireDirList(dirEntry, fileName, isDir, size, dateStr);
		}
    }

	public void fireError(ProtocolException ex) {
		if (lastError == null && listener != null) {
			if(ex != null){
				listener.fireError(ex.getCode(), ex.getMessage());
			}else{
				listener.fireError(0, "");
			}
        }
    }
}
