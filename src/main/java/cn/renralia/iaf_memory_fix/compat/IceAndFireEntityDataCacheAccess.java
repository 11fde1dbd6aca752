/*
 * Contract for an object that stores a cached capability optional together with its resolved data,
 * read separately, set as a pair and cleared together.
 */
package cn.renralia.iaf_memory_fix.compat;

/**
 * 缓存 IaF EntityData 能力 LazyOptional 的访问器。
 */
public interface IceAndFireEntityDataCacheAccess {
    Object iafMemoryFix$getIceAndFireCapability();

    Object iafMemoryFix$getIceAndFireEntityData();

    void iafMemoryFix$setIceAndFireEntityData(Object capability, Object data);

    void iafMemoryFix$clearIceAndFireEntityData();
}
