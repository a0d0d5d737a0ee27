package unnamed;

import java.util.List;

public final class FormSheetConfig {
    public final boolean isOpen;
    public final List detents;
    public final boolean prefersGrabberVisible;
    public final int initialDetentIndex;
    public final float preferredCornerRadius;
    public final Integer nativeContainerBackgroundColor;

    public FormSheetConfig(boolean isOpen, List detents, boolean prefersGrabberVisible, int initialDetentIndex, float preferredCornerRadius, Integer nativeContainerBackgroundColor) {
        this.isOpen = isOpen;
        this.detents = detents;
        this.prefersGrabberVisible = prefersGrabberVisible;
        this.initialDetentIndex = initialDetentIndex;
        this.preferredCornerRadius = preferredCornerRadius;
        this.nativeContainerBackgroundColor = nativeContainerBackgroundColor;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FormSheetConfig)) return false;
        FormSheetConfig otherConfig = (FormSheetConfig) other;
        if (this.isOpen != otherConfig.isOpen) return false;
        if (!ObjectsUtil.areEqual(this.detents, otherConfig.detents)) return false;
        if (this.prefersGrabberVisible != otherConfig.prefersGrabberVisible) return false;
        if (this.initialDetentIndex != otherConfig.initialDetentIndex) return false;
        if (Float.compare(this.preferredCornerRadius, otherConfig.preferredCornerRadius) != 0) return false;
        return ObjectsUtil.areEqual(this.nativeContainerBackgroundColor, otherConfig.nativeContainerBackgroundColor);
    }

    public final int hashCode() {
        int result = Boolean.hashCode(isOpen) * 31;
        result = HashUtil.mixBoolean((detents.hashCode() + result) * 31, 31, prefersGrabberVisible);
        result = StringFormat.hashStep(initialDetentIndex, result, 31);
        result = HashUtil.mixFloat(preferredCornerRadius, result, 31);
        Integer nativeContainerBackgroundColor = this.nativeContainerBackgroundColor;
        result = result + (nativeContainerBackgroundColor == null ? 0 : nativeContainerBackgroundColor.hashCode());
        return result;
    }

    public final String toString() {
        return "FormSheetConfig(isOpen=" + this.isOpen + ", detents=" + this.detents + ", prefersGrabberVisible=" + this.prefersGrabberVisible + ", initialDetentIndex=" + this.initialDetentIndex + ", preferredCornerRadius=" + this.preferredCornerRadius + ", nativeContainerBackgroundColor=" + this.nativeContainerBackgroundColor + ")";
    }
}
