/*
 * Returns a suspend lambda that decides per call which connection path to take. The plain path
 * casts the transactor to RawConnectionHolder directly. The transactional path runs the block
 * inside withTransaction.
 */
package unnamed

/**
 * Builds the block that runs on a connection handed in by a [ConnectionTransactor].
 * Outside a transaction [block] gets the raw connection directly; inside one, a writable
 * transaction syncs the [ChangeTracker] before it begins and schedules a refresh once the
 * outermost transaction has ended.
 */
internal fun <R> connectionBlock(
    database: Database,
    block: (Any?) -> R,
    inTransaction: Boolean,
    isReadOnly: Boolean,
): suspend (ConnectionTransactor) -> R = { transactor ->
    if (!inTransaction) {
        block((transactor as RawConnectionHolder).rawConnection)
    } else {
        val mode = if (isReadOnly) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE
        // The inTransaction check before opening means the sync only runs for the outermost write
        // transaction, not for nested ones.
        if (!isReadOnly && !transactor.inTransaction()) {
            database.changeTracker.sync()
        }
        val result = transactor.withTransaction(mode) {
            block((this as RawConnectionHolder).rawConnection)
        }
        // Once withTransaction returns, inTransaction is false only if this call opened the
        // outermost transaction, so nested writes skip the refresh.
        if (!isReadOnly && !transactor.inTransaction()) {
            val tracker = database.changeTracker
            tracker.refresher.refresh(tracker.onRefreshScheduled, tracker.onRefreshCompleted)
        }
        result
    }
}
