/*
 * Resolves both paths to handles with G and builds a single MoveRequest from the destination
 * handle, the overwrite option and whether the destination is a FileSystemDirectory; the mode then
 * decides which route consumes that request.
 */
package unnamed

import expo.modules.filesystem.FileSystemDirectory
import expo.modules.filesystem.FileSystemPath
import expo.modules.filesystem.RelocationOptions

// Mode 0 transfers through the destination's backend and yields Unit;
// any other mode relocates the source directly and yields that call's result.
suspend fun moveFileCoroutine(source: FileSystemPath, destination: FileSystemPath, options: RelocationOptions, mode: Int): Any? {
    val sourceHandle = source.G()
    val overwrite = options.overwrite
    val relocationOptions = MoveRequest(destination.G(), overwrite, destination is FileSystemDirectory)
    return when (mode) {
        0 -> {
            val sourceBackend = sourceHandle.backend()
            val sourceEntry = sourceBackend.entry()
            val transfer = relocationOptions.target.backend().transfer(sourceEntry, relocationOptions)
            // entry() is called a second time here rather than reusing sourceEntry.
            transfer.runFrom(sourceBackend.entry())
            Unit
        }
        else -> sourceHandle.relocate(relocationOptions)
    }
}
