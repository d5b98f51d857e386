/*
 * Runs the configured file-encryption command and turns any failure into an exception. The
 * singleton execOpenSslCommand fills the command template's key and file placeholders, first
 * stripping shell metacharacters from each value with removeOsCommanndChars. It then runs the
 * command through Apache Commons Exec in the configured output directory under a 10-second
 * watchdog. It waits for the process to finish and reads its combined output from a memory buffer.
 * A failing exit, a watchdog kill, or output containing an error word is logged and rethrown.
 * subString is the single replace-all routine behind both placeholder filling and character
 * stripping.
 */
package com.garrebex.smartpbx.command;

import com.garrebex.smartpbx.so.util.SoProperties;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.log4j.Logger;

public class CommandExec {
    private static Logger log = Logger.getLogger(CommandExec.class);

    /**
     * Holder class: the JVM creates theInstance only when Inner is first touched, in getInstance,
     * and class initialization makes that creation happen once even under concurrent calls.
     */
    private static class Inner {
        private static CommandExec theInstance = new CommandExec();
    }

    private CommandExec() {
    }

    public static CommandExec getInstance() {
        try {
            return Inner.theInstance;
        } catch (ExceptionInInitializerError e) {
            throw e;
        }
    }

    public void execOpenSslCommand(String encryptKey, String inputFileName, String outputFileName) throws ExecuteException, IOException, InterruptedException {
        log.debug("method execOpenSslCommand() start.");

        StringBuffer execCommandSB = new StringBuffer();

        execCommandSB.append(SoProperties.PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_CMD);

        // Each placeholder is replaced at every place it occurs. Percent signs are not among the
        // stripped characters, so they pass through into the command.
        execCommandSB = subString(execCommandSB, "%AES_KEY%", removeOsCommanndChars(encryptKey));
        execCommandSB = subString(execCommandSB, "%INPUT_FILE%", removeOsCommanndChars(inputFileName));
        execCommandSB = subString(execCommandSB, "%OUTPUT_FILE%", removeOsCommanndChars(outputFileName));

        // CommandLine.parse splits on whitespace, so a substituted value containing spaces becomes
        // several arguments.
        CommandLine cmdLine = CommandLine.parse(execCommandSB.toString());
        DefaultExecutor executor = new DefaultExecutor();
        DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();

        // A buffer, not a pipe: it takes all the output while the command runs, with nothing
        // reading yet.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // With a single stream, both standard output and standard error of the command go into the
        // buffer.
        PumpStreamHandler pumpStreamHandler = new PumpStreamHandler(outputStream);

        ByteArrayInputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            // Log the command template so the encryption key is not written to the log
            log.debug("Exec command:" + SoProperties.PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_CMD);

            // Only exit code 0 counts as success; any other code makes the result handler hold an
            // ExecuteException.
            executor.setExitValue(0);

            // After 10 000 ms the watchdog destroys the process, which then also ends as a failed
            // result in the handler.
            ExecuteWatchdog watchdog = new ExecuteWatchdog(10 * 1000);

            executor.setWatchdog(watchdog);

            executor.setStreamHandler(pumpStreamHandler);

            // Relative input and output file names in the template resolve against this directory.
            executor.setWorkingDirectory(new File(SoProperties.PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_OUTPUT_DIRECTORY));

            log.debug("getWorkingDirectory = " + executor.getWorkingDirectory());

            // This execute overload returns at once; waitFor below blocks until the process ends,
            // so the buffer is complete before it is read.
            executor.execute(cmdLine, resultHandler);


            resultHandler.waitFor();
            inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            log.debug("Exec result:" + resultHandler.getExitValue());
            // The handler's ExecuteException, from a non-zero exit or a killed process, goes to
            // the catch below, which logs it and rethrows it unchanged.
            if (null != resultHandler.getException()) {
                throw resultHandler.getException();
            }

            StringBuffer resultSB = new StringBuffer();
            String line = null;
            // Lines are joined with no separator, so the check below sees the whole output as one
            // string.
            while ((line = bufferedReader.readLine()) != null) {
                resultSB.append(line);
            }
            // A zero exit code alone is not trusted; output such as "unable to load key: error"
            // still fails the call with an IOException.
            if (isErrorResult(resultSB)) {
                String message = "opennsslコマンド実行結果がエラーです。(ERRORの文字列が含まれています。)";
                log.error(message);
                log.error("コマンド結果:" + resultSB.toString());
                throw new IOException(message);
            }
        } catch (ExecuteException e) {
            log.error("opensslコマンドの実行でExecuteExceptionが発生しました。:"
                    + e.toString());
            log.error(e.getCause());
            throw e;
        } catch (IOException e) {
            log.error("opensslコマンドの実行でIOExceptionが発生しました。:"
                    + e.toString());
            log.error(e.getCause());
            throw e;
        } catch (InterruptedException e) {
            log.error("opensslコマンドの実行でInterruptedExceptionが発生しました。:"
                    + e.toString());
            log.error(e.getCause());
            throw e;
        } finally {
            // Close failures are only logged, so they never replace an exception already thrown
            // from the try block.
            try {
                if (null != bufferedReader) {
                    bufferedReader.close();
                }
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (Exception e) {
                log.error("opensslコマンドの実行時のストリームのcloseで例外が発生しました。"
                        + e.toString());
            }
        }
        log.debug("method execOpenSslCommand() end.");
    }

    /**
     * OSのコマンドに指定できない文字を削除して、引数で渡された文字列を返却します。
     * @param target 対象の文字列
     * @return 文字を削除した文字列
     */
    public String removeOsCommanndChars(String target) {
        // StringBuffer.append(null) adds the text "null", so a null argument returns "null" rather
        // than failing. Example: "a;b|c$d" returns "abcd".
        StringBuffer resultSB = new StringBuffer();
        resultSB.append(target);
        resultSB = subString(resultSB, ";", "");
        resultSB = subString(resultSB, "\'", "");
        resultSB = subString(resultSB, "\"", "");
        resultSB = subString(resultSB, "|", "");
        resultSB = subString(resultSB, "&", "");
        resultSB = subString(resultSB, "`", "");
        resultSB = subString(resultSB, "$", "");
        return resultSB.toString();
    }

    /**
     * Case-sensitive match on exactly three spellings: "Error", "ERROR" and "error". A null buffer
     * counts as no error.
     */
    private boolean isErrorResult(StringBuffer resultSB) {
        boolean result = false;
        if (null == resultSB) {
            return result;
        }
        if (resultSB.indexOf("Error") >= 0) {
            result = true;
        } else if (resultSB.indexOf("ERROR") >= 0) {
            result = true;
        } else if (resultSB.indexOf("error") >= 0) {
            result = true;
        }
        return result;
    }

    /**
     * Replaces every occurrence of before with after, left to right, in a copy, leaving targetSB
     * unchanged. The search resumes just past the inserted text, so the replacement is never
     * rescanned. Example: "%K%x%K%" with before "%K%" and after "ab" gives "abxab".
     */
    private StringBuffer subString(StringBuffer targetSB, String before, String after) {
        int startPosition = 0;
        int endPosition = 0;
        StringBuffer resultSB = new StringBuffer(targetSB);
        while (resultSB.indexOf(before, startPosition) >= 0) {
            startPosition = resultSB.indexOf(before, startPosition);
            endPosition = startPosition + before.length();
            resultSB = resultSB.replace(startPosition,
                    endPosition, after);
            startPosition = startPosition + after.length();
        }
        return resultSB;
    }
}
