package unnamed;

import android.graphics.Rect;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class DelegatingCameraInfo implements CameraInfoSource {
  public final CameraInfoSource delegate;

  public DelegatingCameraInfo(CameraInfoSource cameraInfoSource) {
    this.delegate = cameraInfoSource;
  }

  @Override
  public final void addCaptureCallback(CaptureCallback captureCallback) {
    this.delegate.addCaptureCallback(captureCallback);
  }

  @Override
  public final androidx.lifecycle.b getCameraState() {
    return this.delegate.getCameraState();
  }

  @Override
  public final Object getCameraCharacteristics() {
    return this.delegate.getCameraCharacteristics();
  }

  @Override
  public final Set getAvailableCaptureModes() {
    return this.delegate.getAvailableCaptureModes();
  }

  @Override
  public String getImplementationType() {
    return this.delegate.getImplementationType();
  }

  @Override
  public int getSensorRotation() {
    return this.delegate.getSensorRotation();
  }

  @Override
  public boolean isFrontFacing() {
    return this.delegate.isFrontFacing();
  }

  @Override
  public final Set getPhysicalCameraIds() {
    return this.delegate.getPhysicalCameraIds();
  }

  @Override
  public final List getSupportedSizes(int i) {
    return this.delegate.getSupportedSizes(i);
  }

  @Override
  public int getSupportedResolutionIndex(int i) {
    return this.delegate.getSupportedResolutionIndex(i);
  }

  @Override
  public CameraInfoSource getLinkedInfo() {
    return this.delegate.getLinkedInfo();
  }

  @Override
  public final void addStateListener(StateListener stateListener) {
    this.delegate.addStateListener(stateListener);
  }

  @Override
  public final String getCameraId() {
    return this.delegate.getCameraId();
  }

  @Override
  public final void addSessionCallback(Executor executor, SessionCallback sessionCallback) {
    this.delegate.addSessionCallback(executor, sessionCallback);
  }

  @Override
  public boolean hasFlashUnit() {
    return this.delegate.hasFlashUnit();
  }

  @Override
  public final int getLensFacing() {
    return this.delegate.getLensFacing();
  }

  @Override
  public final Rect getSensorRect() {
    return this.delegate.getSensorRect();
  }

  @Override
  public final ZoomState getZoomState() {
    return this.delegate.getZoomState();
  }
}
