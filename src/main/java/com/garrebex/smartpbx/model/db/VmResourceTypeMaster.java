/*
 * Describes one resource type as an id, a name, a CPU core count, memory and disk sizes, and the
 * two vmDicide values, all exposed through plain getters and setters. Every field is a wrapper
 * type, so a new instance holds only nulls, and nothing checks the values.
 */
package com.garrebex.smartpbx.model.db;

public class VmResourceTypeMaster {

    private Long vmResourceTypeMasterId;
    
    private String vmResourceTypeName;
    
    private Integer cpuCoreNumber;
    
    /**
     * Memory and disk sizes are Strings, so nothing here enforces a unit or a numeric format.
     */
    private String memorySize;

    private String hddSize;

    /**
     * Nothing requires vmDicideUnder to be less than or equal to vmDicideTop, and either may be
     * null.
     */
    private Integer vmDicideUnder;

    private Integer vmDicideTop;

    // getters and setters
    public Long getVmResourceTypeMasterId() {
        return vmResourceTypeMasterId;
    }

    public void setVmResourceTypeMasterId(Long vmResourceTypeMasterId) {
        this.vmResourceTypeMasterId = vmResourceTypeMasterId;
    }

    public String getVmResourceTypeName() {
        return vmResourceTypeName;
    }

    public void setVmResourceTypeName(String vmResourceTypeName) {
        this.vmResourceTypeName = vmResourceTypeName;
    }

    public Integer getCpuCoreNumber() {
        return cpuCoreNumber;
    }

    public void setCpuCoreNumber(Integer cpuCoreNumber) {
        this.cpuCoreNumber = cpuCoreNumber;
    }

    public String getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(String memorySize) {
        this.memorySize = memorySize;
    }

    public String getHddSize() {
        return hddSize;
    }

    public void setHddSize(String hddSize) {
        this.hddSize = hddSize;
    }

    public Integer getVmDicideUnder() {
        return vmDicideUnder;
    }

    public void setVmDicideUnder(Integer vmDicideUnder) {
        this.vmDicideUnder = vmDicideUnder;
    }

    public Integer getVmDicideTop() {
        return vmDicideTop;
    }

    public void setVmDicideTop(Integer vmDicideTop) {
        this.vmDicideTop = vmDicideTop;
    }

}
