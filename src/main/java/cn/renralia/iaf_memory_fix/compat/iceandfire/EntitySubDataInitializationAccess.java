/*
 * Lets callers set the initialized flag on a sub-data object.
 */
package cn.renralia.iaf_memory_fix.compat.iceandfire;

/**
 * IaF 子数据类的初始化标志写入器。
 */
public interface EntitySubDataInitializationAccess {
    void iafMemoryFix$setInitialized(boolean initialized);
}
