/*
 * Concrete record that passes every constructor argument unchanged to BaseModuleRecord.
 */
package unnamed;

public final class ModuleRecord extends BaseModuleRecord {
    public ModuleRecord(RecordOwner owner, RecordDescriptor descriptor, Tokenizer tokenizer, boolean isPrerelease, int major, RecordMigration migration) {
        super(owner, descriptor, tokenizer, isPrerelease, major, migration);
    }
}
