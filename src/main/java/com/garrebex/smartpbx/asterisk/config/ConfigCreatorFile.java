/*
 * Renders the Asterisk configuration of one N number from text templates and lists where each
 * rendered file goes on the VM. Each create method builds the variable part of a file in a
 * StringBuilder and passes it to write, which adds the N number's own placeholder values,
 * substitutes every %KEY% in the template and saves the result under the local output directory.
 * Each setPathList method appends one entry per file to four lists that grow in step, so index k
 * of the local, destination, backup and temporary lists names the same file. Both sides take file
 * names from the same private name builders, so the paths match the files that were written.
 * Several create methods take parallel lists that pair entries by index.
 */
package com.garrebex.smartpbx.asterisk.config;

import com.garrebex.smartpbx.model.db.AbsenceBehaviorInfo;
import com.garrebex.smartpbx.model.db.CallRegulationInfo;
import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.IncomingGroupInfo;
import com.garrebex.smartpbx.model.db.NNumberInfo;
import com.garrebex.smartpbx.model.db.OutsideCallIncomingInfo;
import com.garrebex.smartpbx.model.db.OutsideCallInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.util.SoCommonValue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Paths and contents of the Asterisk configuration files of an N number. Local files are written
 * under cuscon_asterisk_config_output_directory/&lt;N number&gt;/ from the templates of
 * cuscon_asterisk_config_template_directory, %NAME% placeholders replaced literally (null gives
 * ""). On the VM the files live in /etc/asterisk/, with the temporary ("_tmp") and backup
 * ("_backup") names beside them.
 */
public class ConfigCreatorFile {

    /**
     * Debug logging of each written local path.
     */
    private static Logger log = Logger.getLogger(ConfigCreatorFile.class);

    /** Directory of the configuration files on the VM */
    private static final String DST_DIR = "/etc/asterisk/";
    /**
     * Appended to a destination path to name its temporary copy, e.g. /etc/asterisk/sip.conf_tmp.
     */
    private static final String TMP_SUFFIX = "_tmp";
    private static final String BACKUP_SUFFIX = "_backup";

    /**
     * The class holds no mutable fields, only constants, so this one instance can serve every
     * caller.
     */
    private static final ConfigCreatorFile INSTANCE = new ConfigCreatorFile();

    private ConfigCreatorFile() {
    }

    public static ConfigCreatorFile getInstance() {
        return INSTANCE;
    }

    /** Adds the local, destination, backup and temporary paths of one file. */
    private void addPath(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, String fileName) {
        // For "sip.conf" this adds /etc/asterisk/sip.conf, /etc/asterisk/sip.conf_backup and
        // /etc/asterisk/sip.conf_tmp, with the local path first. The four add calls keep the lists
        // the same length, which their shared index relies on.
        String dst = DST_DIR + fileName;
        // Uses the same local location as write, so the listed local path is where the create
        // method put the file.
        localFileList.add(getLocalFile(nNumberInfo, fileName).getPath());
        dstFileList.add(dst);
        dstFileBackUpList.add(dst + BACKUP_SUFFIX);
        dstFileTmpList.add(dst + TMP_SUFFIX);
    }

    private File getLocalFile(NNumberInfo nNumberInfo, String fileName) {
        // Gives CONFIG_OUTPUT_DIR/<N number name>/<fileName>; files of different N numbers never
        // share a directory.
        return new File(new File(ConfigCreatorProperties.PropertiesValue.CONFIG_OUTPUT_DIR, nNumberInfo.getNNumberName()), fileName);
    }

    /** sip_&lt;extension number&gt;.conf */
    private static String sipExtensionNumberConf(String extensionNumber) {
        // For extension 101 this gives sip_101.conf; the create, include and path methods all
        // build the name here, so renaming it changes them together.
        return "sip_" + extensionNumber + ".conf";
    }

    /** extensions_&lt;extension number&gt;_IN.conf */
    private static String extensionsExtensionNumberInConf(String extensionNumber) {
        return "extensions_" + extensionNumber + "_IN.conf";
    }

    /** extensions_&lt;extension number&gt;_OUT.conf */
    private static String extensionsExtensionNumberOutConf(String extensionNumber) {
        return "extensions_" + extensionNumber + "_OUT.conf";
    }

    /** sip_&lt;outside call number&gt;_out.conf */
    private static String sipOutgoingNumberConf(String outsideCallNumber) {
        return "sip_" + outsideCallNumber + "_out.conf";
    }

    /** sip_&lt;outside call number&gt;_out_reg.conf */
    private static String sipRegOutgoingNumberConf(String outsideCallNumber) {
        return "sip_" + outsideCallNumber + "_out_reg.conf";
    }

    /** extensions_&lt;outside call number&gt;_OUT-IN.conf */
    private static String extensionsOutgoingNumberInConf(String outsideCallNumber) {
        // For outside number 0311112222 this gives extensions_0311112222_OUT-IN.conf.
        return "extensions_" + outsideCallNumber + "_OUT-IN.conf";
    }

    /** Adds the paths of extensions.conf. */
    public void setPathListOfExtensionsConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        // The fixed-name path methods each add exactly one entry to every list, whatever the N
        // number's extensions or lines.
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions.conf");
    }

    /** Adds the paths of extensions_globals.conf. */
    public void setPathListOfExtensionsGlobalConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions_globals.conf");
    }

    /** Adds the paths of extensions_group.conf. */
    public void setPathListOfExtensionsGroupConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions_group.conf");
    }

    /** Adds the paths of extensions_incoming.conf. */
    public void setPathListOfExtensionsIncomingConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions_incoming.conf");
    }

    /** Adds the paths of extensions_inrule.conf. */
    public void setPathListOfExtensionsInruleConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions_inrule.conf");
    }

    /** Adds the paths of extensions_out.conf. */
    public void setPathListOfExtensionsOutConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions_out.conf");
    }

    /** Adds the paths of extensions_outband.conf. */
    public void setPathListOfExtensionsOutbandConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions_outband.conf");
    }

    /** Adds the paths of extensions_rule.conf. */
    public void setPathListOfExtensionsRuleConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions_rule.conf");
    }

    /** Adds the paths of extensions_user.conf. */
    public void setPathListOfExtensionsUserConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions_user.conf");
    }

    /** Adds the paths of extensions_wait.conf. */
    public void setPathListOfExtensionsWaitConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "extensions_wait.conf");
    }

    /** Adds the paths of features.conf. */
    public void setPathListOfFeaturesConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "features.conf");
    }

    /** Adds the paths of sip.conf. */
    public void setPathListOfSipConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "sip.conf");
    }

    /** Adds the paths of sip_user.conf. */
    public void setPathListOfSipUserConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "sip_user.conf");
    }

    /** Adds the paths of voicemail.conf. */
    public void setPathListOfVoicemailConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo) {
        addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, "voicemail.conf");
    }

    /** Adds the paths of sip_&lt;extension number&gt;.conf of each extension. */
    public void setPathListOfSipExtensionNumberConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<ExtensionNumberInfo> extensionNumberInfoList) {
        // Adds one set of paths per extension in list order; an empty list adds nothing.
        for (ExtensionNumberInfo extensionNumberInfo : extensionNumberInfoList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, sipExtensionNumberConf(extensionNumberInfo.getExtensionNumber()));
        }
    }

    /** Adds the paths of extensions_&lt;extension number&gt;_IN.conf of each extension. */
    public void setPathListOfExtensionsExtensionNumberInConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<ExtensionNumberInfo> extensionNumberInfoList) {
        for (ExtensionNumberInfo extensionNumberInfo : extensionNumberInfoList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, extensionsExtensionNumberInConf(extensionNumberInfo.getExtensionNumber()));
        }
    }

    /** Adds the paths of extensions_&lt;extension number&gt;_OUT.conf of each extension. */
    public void setPathListOfExtensionsExtensionNumberOutConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<ExtensionNumberInfo> extensionNumberInfoList) {
        for (ExtensionNumberInfo extensionNumberInfo : extensionNumberInfoList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, extensionsExtensionNumberOutConf(extensionNumberInfo.getExtensionNumber()));
        }
    }

    /** Adds the paths of sip_&lt;outside call number&gt;_out.conf of each outside line. */
    public void setPathListOfSipOutgoingNumberConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<OutsideCallInfo> outsideCallInfoList) {
        // One set of paths per outside line, named from its outside call number like
        // createSipOutgoingNumberConf names the file it writes.
        for (OutsideCallInfo outsideCallInfo : outsideCallInfoList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, sipOutgoingNumberConf(outsideCallInfo.getOutsideCallNumber()));
        }
    }

    /** Adds the paths of sip_&lt;outside call number&gt;_out_reg.conf of each outside line. */
    public void setPathListOfSipRegOutgoingNumberConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<OutsideCallInfo> outsideCallInfoList) {
        for (OutsideCallInfo outsideCallInfo : outsideCallInfoList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, sipRegOutgoingNumberConf(outsideCallInfo.getOutsideCallNumber()));
        }
    }

    /** Adds the paths of extensions_&lt;outside call number&gt;_OUT-IN.conf of each outside line. */
    public void setPathListOfExtensionsOutgoingNumberInConf(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<OutsideCallInfo> outsideCallInfoList) {
        for (OutsideCallInfo outsideCallInfo : outsideCallInfoList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, extensionsOutgoingNumberInConf(outsideCallInfo.getOutsideCallNumber()));
        }
    }

    /** Adds the paths of sip_&lt;extension number&gt;.conf of each extension number. */
    public void setPathListOfSipExtensionNumberConfByExtensionNumber(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<String> extensionNumberList) {
        // Takes bare extension numbers instead of ExtensionNumberInfo objects but builds the same
        // names, so it yields the same paths as the Info-based variant for the same numbers.
        for (String extensionNumber : extensionNumberList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, sipExtensionNumberConf(extensionNumber));
        }
    }

    /** Adds the paths of extensions_&lt;extension number&gt;_IN.conf of each extension number. */
    public void setPathListOfExtensionsExtensionNumberInConfByExtensionNumber(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<String> extensionNumberList) {
        for (String extensionNumber : extensionNumberList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, extensionsExtensionNumberInConf(extensionNumber));
        }
    }

    /** Adds the paths of extensions_&lt;extension number&gt;_OUT.conf of each extension number. */
    public void setPathListOfExtensionsExtensionNumberOutConfByExtensionNumber(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<String> extensionNumberList) {
        for (String extensionNumber : extensionNumberList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, extensionsExtensionNumberOutConf(extensionNumber));
        }
    }

    /** Adds the paths of sip_&lt;outside call number&gt;_out.conf of each outside call number. */
    public void setPathListOfSipOutgoingNumberConfByOutgoingNumber(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<String> outsideCallNumberList) {
        // Same paths as setPathListOfSipOutgoingNumberConf for the same numbers, built from plain
        // strings.
        for (String outsideCallNumber : outsideCallNumberList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, sipOutgoingNumberConf(outsideCallNumber));
        }
    }

    /** Adds the paths of sip_&lt;outside call number&gt;_out_reg.conf of each outside call number. */
    public void setPathListOfSipRegOutgoingNumberConfByOutgoingNumber(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<String> outsideCallNumberList) {
        for (String outsideCallNumber : outsideCallNumberList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, sipRegOutgoingNumberConf(outsideCallNumber));
        }
    }

    /** Adds the paths of extensions_&lt;outside call number&gt;_OUT-IN.conf of each outside call number. */
    public void setPathListOfExtensionsOutgoingNumberInConfByOutgoingNumber(List<String> localFileList, List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, NNumberInfo nNumberInfo, List<String> outsideCallNumberList) {
        for (String outsideCallNumber : outsideCallNumberList) {
            addPath(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, extensionsOutgoingNumberInConf(outsideCallNumber));
        }
    }

    /** Writes a local file from a template; values are replaced literally, null as "". */
    private void write(String templateName, String fileName, NNumberInfo n, Map<String, String> values) throws Exception {
        // The template is read whole as UTF-8, so a missing template fails here before anything is
        // written.
        String text = readFileReturnStirngWithEscape(new File(ConfigCreatorProperties.PropertiesValue.CONFIG_TEMPLATE_DIR, templateName).getPath());
        // Copies the caller's map so the N-number keys added below do not change it. Caller keys
        // stay first in iteration order, and any caller key equal to one put below takes the
        // N-number value.
        Map<String, String> all = new LinkedHashMap<>(values);
        // A null digit count counts as zero: site digit 1 and terminal digit 3 give 4, so
        // EXTENSION_PATTERN becomes "_XXXX"; with both null it is just "_".
        int digits = value(n.getSiteDigit()) + value(n.getTerminalDigit());
        all.put("N_NUMBER_NAME", n.getNNumberName());
        // Null numbers stay null here and are written as "" by the substitution loop.
        all.put("CH_NUM", n.getChNum() == null ? null : n.getChNum().toString());
        all.put("SITE_DIGIT", n.getSiteDigit() == null ? null : n.getSiteDigit().toString());
        all.put("TERMINAL_DIGIT", n.getTerminalDigit() == null ? null : n.getTerminalDigit().toString());
        all.put("EXTENSION_PATTERN", "_" + "X".repeat(digits));
        all.put("OUTSIDE_CALL_PREFIX", outsideCallPrefix(n));
        // Only Boolean.TRUE gives "yes"; false and null both give "no".
        all.put("MUSIC_HOLD_FLAG", Boolean.TRUE.equals(n.getMusicHoldFlag()) ? "yes" : "no");
        all.put("TUTORIAL_FLAG", Boolean.TRUE.equals(n.getTutorialFlag()) ? "yes" : "no");
        // Each entry replaces every occurrence of its %KEY% in insertion order. The replacement is
        // literal text, not a regular expression, so values with $ or \ are copied as they stand.
        // Placeholders with no entry stay in the output unchanged.
        for (Map.Entry<String, String> entry : all.entrySet()) {
            text = text.replace("%" + entry.getKey() + "%", entry.getValue() == null ? "" : entry.getValue());
        }
        File local = getLocalFile(n, fileName);
        // Creates CONFIG_OUTPUT_DIR/<N number name>/ on first use; the return value is ignored and
        // a failure shows up in the write below.
        local.getParentFile().mkdirs();
        // Files.write with no options creates the file or truncates an existing one, so each run
        // replaces the previous output completely.
        Files.write(local.toPath(), text.getBytes(StandardCharsets.UTF_8));
        log.debug("created :" + local.getPath());
    }

    /**
     * Takes alternating keys and values, e.g. values("A", "1", "B", null) maps A to 1 and B to
     * null. The argument count must be even or the last key reads past the array. No arguments
     * give an empty map.
     */
    private static Map<String, String> values(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Unboxes with null as 0 so digit counts and group call types can be used in arithmetic and
     * switches.
     */
    private static int value(Integer i) {
        return i == null ? 0 : i;
    }

    /** "0" for +0, "" otherwise. */
    private static String outsideCallPrefix(NNumberInfo n) {
        // Integer.valueOf boxes the constant so that equals also handles a null prefix, which
        // gives "". The result is used both as a placeholder value and as a dial-pattern prefix in
        // createExtensionsExtensionNumberOutConf.
        return Integer.valueOf(SoCommonValue.OutsideCallPrefixForDB.PLUS_ZERO).equals(n.getOutsideCallPrefix()) ? "0" : "";
    }

    /** The SIP port of an IP-Voice line (service type 2); null for other lines. */
    private static Integer sipPort(OutsideCallInfo o) {
        // Integer.valueOf(...).equals keeps a null service or line type from throwing; null counts
        // as not matching.
        if (Integer.valueOf(2).equals(o.getOutsideCallServiceType())) {
            // Line type 1 takes one configured IP-Voice port; any other line type, null included,
            // takes the other.
            return Integer.valueOf(1).equals(o.getOutsideCallLineType())
                    ? ConfigCreatorProperties.PropertiesValue.SIP_PORT_IPVOICE_OCN
                    : ConfigCreatorProperties.PropertiesValue.SIP_PORT_IPVOICE_OTHER;
        }
        return null;
    }

    /** Writes extensions.conf from its template. */
    public void createExtensionsConf(NNumberInfo nNumberInfo) throws Exception {
        // values() is empty, so only the N-number placeholders added in write are filled in.
        write("extensions.conf", "extensions.conf", nNumberInfo, values());
    }

    /** Writes extensions_rule.conf from its template. */
    public void createExtensionsRuleConf(NNumberInfo nNumberInfo) throws Exception {
        write("extensions_rule.conf", "extensions_rule.conf", nNumberInfo, values());
    }

    /** Writes extensions_outband.conf from its template. */
    public void createExtensionsOutbandConf(NNumberInfo nNumberInfo) throws Exception {
        write("extensions_outband.conf", "extensions_outband.conf", nNumberInfo, values());
    }

    /** Writes extensions_incoming.conf from its template. */
    public void createExtensionsIncomingConf(NNumberInfo nNumberInfo) throws Exception {
        write("extensions_incoming.conf", "extensions_incoming.conf", nNumberInfo, values());
    }

    /** Writes extensions_inrule.conf from its template. */
    public void createExtensionsInruleConf(NNumberInfo nNumberInfo) throws Exception {
        write("extensions_inrule.conf", "extensions_inrule.conf", nNumberInfo, values());
    }

    /** Writes extensions_wait.conf from its template. */
    public void createExtensionsWaitConf(NNumberInfo nNumberInfo) throws Exception {
        write("extensions_wait.conf", "extensions_wait.conf", nNumberInfo, values());
    }

    /** Writes features.conf from its template. */
    public void createFeaturesConf(NNumberInfo nNumberInfo) throws Exception {
        write("features.conf", "features.conf", nNumberInfo, values());
    }

    /** [globals] with CALL_REGULATION_1..20. */
    public void createExtensionsGlobalConf(CallRegulationInfo info, NNumberInfo n) throws Exception {
        StringBuilder buf = new StringBuilder();
        // A null info still writes the file, with CALL_REGULATION_LIST replaced by "".
        if (null != info) {
            String[] numbers = { info.getCallRegulationNumber1(), info.getCallRegulationNumber2(), info.getCallRegulationNumber3(),
                    info.getCallRegulationNumber4(), info.getCallRegulationNumber5(), info.getCallRegulationNumber6(),
                    info.getCallRegulationNumber7(), info.getCallRegulationNumber8(), info.getCallRegulationNumber9(),
                    info.getCallRegulationNumber10(), info.getCallRegulationNumber11(), info.getCallRegulationNumber12(),
                    info.getCallRegulationNumber13(), info.getCallRegulationNumber14(), info.getCallRegulationNumber15(),
                    info.getCallRegulationNumber16(), info.getCallRegulationNumber17(), info.getCallRegulationNumber18(),
                    info.getCallRegulationNumber19(), info.getCallRegulationNumber20() };
            for (int i = 0; i < numbers.length; i++) {
                // Writes exactly twenty lines numbered from 1. A null number gives an empty value,
                // e.g. "CALL_REGULATION_3=".
                buf.append("CALL_REGULATION_").append(i + 1).append("=").append(numbers[i] == null ? "" : numbers[i]).append("\n");
            }
        }
        write("extensions_globals.conf", "extensions_globals.conf", n, values("CALL_REGULATION_LIST", buf.toString()));
    }

    /** A pickup context per call pickup group. */
    public void createExtensionsGroupConf(List<IncomingGroupInfo> groups, List<List<String>> children, NNumberInfo n) throws Exception {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < groups.size(); i++) {
            // Null groups are skipped but the index still advances, so children stay paired with
            // their group by position. children must have at least as many entries as groups.
            if (null == groups.get(i)) {
                continue;
            }
            List<String> targets = new ArrayList<>();
            // A null child list counts as empty, which produces "Pickup()".
            for (String c : children.get(i) == null ? new ArrayList<String>() : children.get(i)) {
                targets.add(c + "@in_" + c);
            }
            buf.append("[pickup_").append(groups.get(i).getIncomingGroupName()).append("]\n");
            // For group sales with children 201 and 202 this writes "[pickup_sales]" then "exten
            // => s,1,Pickup(201@in_201&202@in_202)" and a blank line.
            buf.append("exten => s,1,Pickup(").append(String.join("&", targets)).append(")\n\n");
        }
        write("extensions_group.conf", "extensions_group.conf", n, values("PICKUP_GROUP_LIST", buf.toString()));
    }

    public void createSipExtensionNumberConf(List<ExtensionNumberInfo> list, List<String> pickUpGroupNames, NNumberInfo n) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            ExtensionNumberInfo e = list.get(i);
            // pickUpGroupNames is paired with list by index and may be shorter; an extension with
            // no name, or a null name, gets no PICKUP_GROUP line.
            String group = i < pickUpGroupNames.size() ? pickUpGroupNames.get(i) : null;
            // Every extension gets its own file from the one sip_EXTENSION.conf template; group
            // "g1" gives the line "setvar=PICKUP_GROUP=g1" followed by a newline.
            write("sip_EXTENSION.conf", sipExtensionNumberConf(e.getExtensionNumber()), n, values(
                    "EXTENSION_ID", e.getExtensionId(), "EXTENSION_PASSWORD", e.getExtensionPassword(),
                    "EXTENSION_NUMBER", e.getExtensionNumber(),
                    "PICKUP_GROUP_LINE", group == null ? "" : "setvar=PICKUP_GROUP=" + group + "\n"));
        }
    }

    /** [in_&lt;ext&gt;]: rings the extension, its group or its forward number, then voicemail. */
    public void createExtensionsExtensionNumberInConf(List<ExtensionNumberInfo> list, List<AbsenceBehaviorInfo> absences,
            List<OutsideCallInfo> outsideCalls, List<Integer> groupCallTypes, List<List<String>> groupChildren, NNumberInfo n) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            ExtensionNumberInfo e = list.get(i);
            String ext = e.getExtensionNumber();
            // absences, outsideCalls, groupCallTypes and groupChildren are read at the same index
            // as list and must each be at least as long.
            AbsenceBehaviorInfo absence = absences.get(i);
            OutsideCallInfo line = outsideCalls.get(i);
            // A null group call type counts as 0 and falls to the plain single Dial.
            int groupCallType = value(groupCallTypes.get(i));
            List<String> children = groupChildren.get(i) == null ? new ArrayList<String>() : groupChildren.get(i);
            // A positive ring time becomes a Dial timeout argument: 20 gives ",20", so
            // Dial(SIP/id) becomes Dial(SIP/id,20). A null or non-positive time adds nothing.
            String callTime = (absence != null && value(absence.getCallTime()) > 0) ? "," + absence.getCallTime() : "";
            List<String> dials = new ArrayList<>();
            // Forwarding takes precedence over group ringing, but only when the extension's
            // absence flag is TRUE, the behaviour type is 1, a forward number is set and a line
            // exists. Otherwise the group call type decides.
            if (Boolean.TRUE.equals(e.getAbsenceFlag()) && absence != null && Integer.valueOf(1).equals(absence.getAbsenceBehaviorType())
                    && absence.getForwardPhoneNumber() != null && line != null) {
                dials.add("SIP/" + absence.getForwardPhoneNumber() + "@" + line.getOutsideCallNumber());
            } else if (groupCallType == 1) {
                // Type 1 puts the extension and all its children in one Dial joined by &, so they
                // ring together, e.g. Dial(SIP/id&Local/202@in_202).
                List<String> targets = new ArrayList<>();
                targets.add("SIP/" + e.getExtensionId());
                for (String c : children) {
                    targets.add("Local/" + c + "@in_" + c);
                }
                dials.add(String.join("&", targets));
            } else if (groupCallType == 2) {
                // Type 2 writes one Dial per target, the extension first, so each is rung in turn
                // with the same timeout.
                dials.add("SIP/" + e.getExtensionId());
                for (String c : children) {
                    dials.add("Local/" + c + "@in_" + c);
                }
            } else {
                dials.add("SIP/" + e.getExtensionId());
            }
            StringBuilder buf = new StringBuilder();
            // The first Dial takes priority 1 and every later line takes n, so Asterisk runs them
            // in order.
            String priority = "1";
            for (String dial : dials) {
                buf.append("exten => ").append(ext).append(",").append(priority).append(",Dial(").append(dial).append(callTime).append(")\n");
                priority = "n";
            }
            // Voicemail is added only when the answerphone flag is TRUE, after all Dial lines; the
            // mailbox is the extension number in the default context.
            if (absence != null && Boolean.TRUE.equals(absence.getAnswerphoneFlag())) {
                buf.append("exten => ").append(ext).append(",n,VoiceMail(").append(ext).append("@default,u)\n");
            }
            // Hangup is always the last step, whichever branch chose the Dial lines.
            buf.append("exten => ").append(ext).append(",n,Hangup()\n");
            write("extensions_EXTENSION_IN.conf", extensionsExtensionNumberInConf(ext), n,
                    values("EXTENSION_NUMBER", ext, "DIAL_LIST", buf.toString()));
        }
    }

    /** [out_&lt;ext&gt;]: the rules, and dialling out on the extension's line. */
    public void createExtensionsExtensionNumberOutConf(List<ExtensionNumberInfo> list, List<OutsideCallInfo> dialOut,
            List<OutsideCallInfo> ownForDialIn, NNumberInfo n) throws Exception {
        // Computed once because it depends only on the N number.
        String prefix = outsideCallPrefix(n);
        for (int i = 0; i < list.size(); i++) {
            ExtensionNumberInfo e = list.get(i);
            OutsideCallInfo line = dialOut.get(i);
            StringBuilder buf = new StringBuilder();
            // With the outbound flag not TRUE or no dial-out line, DIAL_OUT_LIST is empty but the
            // file is still written, so the #include in extensions_user.conf still finds it.
            if (Boolean.TRUE.equals(e.getOutboundFlag()) && line != null) {
                // The caller ID number comes from ownForDialIn at the same index, or from the
                // dial-out line itself when that entry is null.
                OutsideCallInfo own = ownForDialIn.get(i) == null ? line : ownForDialIn.get(i);
                // With prefix "0" the pattern is _0X. and matches 0 followed by one or more
                // digits; with "" it is _X. and matches any dialled number.
                String pattern = "exten => _" + prefix + "X.,";
                buf.append(pattern).append("1,Set(CALLERID(num)=").append(own.getOutsideCallNumber()).append(")\n");
                // The call-regulation Gosub sits between setting the caller ID and dialling, and
                // receives the dialled number.
                if (Boolean.TRUE.equals(e.getCallRegulationFlag())) {
                    buf.append(pattern).append("n,Gosub(call-regulation,s,1(${EXTEN}))\n");
                }
                // ${EXTEN:n} drops the prefix length: with prefix "0" a dialled 0123 is sent as
                // 123 over the line; with no prefix it is sent unchanged.
                buf.append(pattern).append("n,Dial(SIP/${EXTEN:").append(prefix.length()).append("}@")
                        .append(line.getOutsideCallNumber()).append(")\n");
            }
            write("extensions_EXTENSION_OUT.conf", extensionsExtensionNumberOutConf(e.getExtensionNumber()), n,
                    values("EXTENSION_NUMBER", e.getExtensionNumber(), "DIAL_OUT_LIST", buf.toString()));
        }
    }

    public void createVoicemailConf(List<ExtensionNumberInfo> list, List<AbsenceBehaviorInfo> absences, NNumberInfo n) throws Exception {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // absences may be shorter than list; a missing or null entry, or a null password,
            // gives an empty password.
            AbsenceBehaviorInfo absence = i < absences.size() ? absences.get(i) : null;
            String ext = list.get(i).getExtensionNumber();
            String password = absence == null || absence.getAnswerphonePassword() == null ? "" : absence.getAnswerphonePassword();
            // For extension 101 with password 1234 this writes "101 => 1234,101".
            buf.append(ext).append(" => ").append(password).append(",").append(ext).append("\n");
        }
        write("voicemail.conf", "voicemail.conf", n, values("MAILBOX_LIST", buf.toString()));
    }

    public void createExtensionsUserConf(List<ExtensionNumberInfo> list, NNumberInfo n) throws Exception {
        StringBuilder buf = new StringBuilder();
        for (ExtensionNumberInfo e : list) {
            // Each extension gets its IN include and then its OUT include, so both contexts are
            // loaded from the files written by the two extension create methods.
            buf.append("#include ").append(extensionsExtensionNumberInConf(e.getExtensionNumber())).append("\n");
            buf.append("#include ").append(extensionsExtensionNumberOutConf(e.getExtensionNumber())).append("\n");
        }
        write("extensions_user.conf", "extensions_user.conf", n, values("INCLUDE_LIST", buf.toString()));
    }

    public void createSipUserConf(List<ExtensionNumberInfo> list, NNumberInfo n) throws Exception {
        StringBuilder buf = new StringBuilder();
        for (ExtensionNumberInfo e : list) {
            buf.append("#include ").append(sipExtensionNumberConf(e.getExtensionNumber())).append("\n");
        }
        write("sip_user.conf", "sip_user.conf", n, values("INCLUDE_LIST", buf.toString()));
    }

    /** [general] with the registrations, then the outside peers and the extensions. */
    public void createSipConf(VmInfo vmInfo, List<OutsideCallInfo> list, NNumberInfo n) throws Exception {
        StringBuilder buf = new StringBuilder();
        // The registration includes for all lines come first, then a second pass adds every peer
        // include, then the extension include.
        for (OutsideCallInfo o : list) {
            buf.append("#include ").append(sipRegOutgoingNumberConf(o.getOutsideCallNumber())).append("\n");
        }
        for (OutsideCallInfo o : list) {
            buf.append("#include ").append(sipOutgoingNumberConf(o.getOutsideCallNumber())).append("\n");
        }
        // sip_user.conf in turn includes each sip_<extension>.conf written by
        // createSipExtensionNumberConf.
        buf.append("#include sip_user.conf\n");
        // A null private address gives null, which write turns into ""; otherwise the placeholder
        // gets the address's host text.
        write("sip.conf", "sip.conf", n, values(
                "VM_PRIVATE_IP_B", vmInfo.getVmPrivateIpB() == null ? null : vmInfo.getVmPrivateIpB().inetAddress().getHostAddress(),
                "VM_GLOBAL_IP", vmInfo.getVmGlobalIp(), "SIP_INCLUDE_LIST", buf.toString()));
    }

    public void createSipOutgoingNumberConf(List<OutsideCallInfo> list, NNumberInfo n) throws Exception {
        for (OutsideCallInfo o : list) {
            // Only service type 2 lines have a port; for others PORT_LINE is "", so the template
            // falls back to whatever its own text gives.
            Integer port = sipPort(o);
            write("sip_OUTSIDE_out.conf", sipOutgoingNumberConf(o.getOutsideCallNumber()), n, values(
                    "OUTSIDE_CALL_NUMBER", o.getOutsideCallNumber(), "SIP_SERVER_ADDRESS", o.getSipServerAddress(),
                    "SIP_ID", o.getSipId(), "SIP_PASSWORD", o.getSipPassword(),
                    "PORT_LINE", port == null ? "" : "port=" + port + "\n"));
        }
    }

    public void createSipRegOutgoingNumberConf(List<OutsideCallInfo> list, NNumberInfo n) throws Exception {
        for (OutsideCallInfo o : list) {
            Integer port = sipPort(o);
            // Here the port is passed as ":" followed by the number, with no newline, unlike
            // PORT_LINE; lines without a port get "".
            write("sip_OUTSIDE_out_reg.conf", sipRegOutgoingNumberConf(o.getOutsideCallNumber()), n, values(
                    "OUTSIDE_CALL_NUMBER", o.getOutsideCallNumber(), "SIP_SERVER_ADDRESS", o.getSipServerAddress(),
                    "SIP_ID", o.getSipId(), "SIP_PASSWORD", o.getSipPassword(),
                    "PORT", port == null ? "" : ":" + port));
        }
    }

    public void createExtensionsOutConf(List<OutsideCallInfo> list, NNumberInfo n) throws Exception {
        StringBuilder buf = new StringBuilder();
        for (OutsideCallInfo o : list) {
            buf.append("#include ").append(extensionsOutgoingNumberInConf(o.getOutsideCallNumber())).append("\n");
        }
        write("extensions_out.conf", "extensions_out.conf", n, values("INCLUDE_LIST", buf.toString()));
    }

    /** [out-in_&lt;out&gt;]: an incoming call goes to the extension of the number, else hangs up. */
    public void createExtensionsOutgoingNumberInConf(List<OutsideCallInfo> list, List<OutsideCallIncomingInfo> incomings,
            List<ExtensionNumberInfo> extensions, NNumberInfo n) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            String out = list.get(i).getOutsideCallNumber();
            // Lines are paired with extensions by index; a line with no extension, or a null one,
            // hangs up incoming calls.
            ExtensionNumberInfo e = i < extensions.size() ? extensions.get(i) : null;
            String action = e == null ? "Hangup()"
                    : "Goto(in_" + e.getExtensionNumber() + "," + e.getExtensionNumber() + ",1)";
            String lines = "exten => " + out + ",1," + action + "\n" + "exten => s,1," + action + "\n";
            write("extensions_OUTSIDE_OUT-IN.conf", extensionsOutgoingNumberInConf(out), n,
                    values("OUTSIDE_CALL_NUMBER", out, "INCOMING_LIST", lines));
        }
    }

    /** The whole text of a file (UTF-8), line ends kept. */
    public String readFileReturnStirngWithEscape(String localPath) throws Exception {
        // Files.readAllBytes throws if the file is missing or unreadable; the bytes are decoded as
        // UTF-8 with no changes to line ends.
        return new String(Files.readAllBytes(new File(localPath).toPath()), StandardCharsets.UTF_8);
    }
}
