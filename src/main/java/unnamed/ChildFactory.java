/*
 * FlowSource that can create child sources from an execution context, an index and a buffer mode.
 */
package unnamed;

public interface ChildFactory extends FlowSource {
    FlowSource createChild(ExecutionContext factoryCall, int index, BufferMode value);
}
