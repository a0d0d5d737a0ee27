/*
 * Each of the four touch callbacks builds an or object and passes it to d on the inherited event
 * dispatcher. The object is built from three values: an id that cu0.u reads from the stored React
 * context, the view id given at construction, and a fixed integer code. The callbacks share only
 * those inherited fields and may run in any order.
 */
package unnamed;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

public final class TouchEventListener extends ViewBase implements TouchEventSource {

  @Override
  public final void onTouchStart() {
    EventDispatcher eventDispatcher = (EventDispatcher) this.eventDispatcher;
    int surfaceId = cu0.u((ReactContext) reactContext);
    int id = viewId;
    // The code argument is the only thing that differs between the callbacks: 5 for start, 4 for
    // end, 8 for cancel and 9 for move.
    eventDispatcher.d(new or(surfaceId, id, 5));
  }

  @Override
  public final void onTouchEnd() {
    EventDispatcher eventDispatcher = (EventDispatcher) this.eventDispatcher;
    int surfaceId = cu0.u((ReactContext) reactContext);
    int id = viewId;
    eventDispatcher.d(new or(surfaceId, id, 4));
  }

  @Override
  public final void onTouchCancel() {
    EventDispatcher d = (EventDispatcher) this.eventDispatcher;
    int surfaceId = cu0.u((ReactContext) reactContext);
    int id = viewId;
    d.d(new or(surfaceId, id, 8));
  }

  @Override
  public final void onTouchMove() {
    EventDispatcher d = (EventDispatcher) this.eventDispatcher;
    int surfaceId = cu0.u((ReactContext) reactContext);
    int id = viewId;
    d.d(new or(surfaceId, id, 9));
  }

  public TouchEventListener(ReactContext reactContext, int viewId) {
    super(reactContext, viewId);
  }
}
