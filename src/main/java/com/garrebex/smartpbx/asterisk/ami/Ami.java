/*
 * Opens a TCP connection to an Asterisk Manager Interface endpoint, logs in with the given
 * credentials, sends a module reload command and checks the reply. executeSipReload runs the whole
 * exchange in order: the login request, the login reply read to its end, then the command and its
 * reply. That reply is collected into a list and checked for an error line. Failures are logged
 * and rethrown, and in the finally block the writer, reader and socket are each closed if they
 * were created.
 */
package com.garrebex.smartpbx.asterisk.ami;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Ami {

	private static Logger log = Logger.getLogger(Ami.class);
	private final String loginFailMessage_Header = "Message:";
	private final String loginFailMessage_Body = "Authentication failed";

	public void executeSipReload(String loginID, String loginPassword, String hostAddr, int port) throws Exception {

		Socket amiSocket = null;
		DataOutputStream os = null;
		BufferedReader is = null;

		try {

			amiSocket = new Socket();
			amiSocket.connect(new InetSocketAddress(hostAddr, port));
			os = new DataOutputStream(amiSocket.getOutputStream());
			is = new BufferedReader(new InputStreamReader(amiSocket.getInputStream()));

			// Each request is a block of header lines closed by an empty line, which ends the
			// action.
			String loginMes = "Action: Login" + "\n" +
							  "Username: " + loginID + "\n" +
							  "Secret: " + loginPassword + "\n" + "\n";

			String reloadMes = "Action: Command" + "\n" +
							   "Command: module reload" + "\n" + "\n";

			os.writeBytes(loginMes);

			String responseLine = is.readLine();

			while (true) {

				log.debug(responseLine);

				// Login counts as failed only when a single line holds both texts; the null check
				// covers an empty reply, where the first readLine returns null.
				if (null != responseLine
					&& -1 < responseLine.indexOf(loginFailMessage_Header)
					&& -1 < responseLine.indexOf(loginFailMessage_Body)) {
					String message = "AMIの認証（ログイン）に失敗しました。";
					log.error(message);
					
					throw new Exception(message);
				}

				responseLine = is.readLine();

				if (null == responseLine) {
					log.debug("login : the end of the stream has been reached.");
					break;

				} else if (0 != responseLine.length()) {
					continue;

				} else if (!is.ready()) {
					// 空行の後に受信可能なデータがなければ応答の終わりとみなす。
					break;


				} else {
					responseLine = is.readLine();
				}
			}

			log.debug("send command = [" + reloadMes + "]");
			os.writeBytes(reloadMes);

			Vector<String> messageList = new Vector<String>();

			responseLine = is.readLine();

			while (true) {

				log.debug(responseLine);
				// A blank line followed by ready data is read past in the else branch and never
				// added, so the indices below count the other lines.
				messageList.add(responseLine);

				responseLine = is.readLine();

				if (null == responseLine) {
					log.debug("reload : the end of the stream has been reached.");
					break;

				} else if (0 != responseLine.length()) {
					continue;

				} else if (!is.ready()) {
					// 空行の後に受信可能なデータがなければ応答の終わりとみなす。
					break;

				} else {
					responseLine = is.readLine();
				}
			}

			// 4行目に"END COMMAND"が含まれる場合、3行目をエラーメッセージとして扱う。

			if (4 <= messageList.size()) {

				String result = messageList.get(3);

				if (0 < result.indexOf("END COMMAND")) {
					String errorMessage = messageList.get(2);
					log.debug("ErrorMessage = " + errorMessage);
					throw new Exception(errorMessage);
				}

			}

		} catch (Exception ex) {
			log.error("AMI処理失敗 = " + ex.toString());
			throw ex;

		} finally {

			if (os != null) {
				os.close();
			}

			if (is != null) {
				is.close();
			}

			if (amiSocket != null) {
				amiSocket.close();
			}
		}
	}
}
