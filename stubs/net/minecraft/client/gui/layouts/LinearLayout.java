// Stand-in for Minecraft's linear layout: a centred column.
package net.minecraft.client.gui.layouts;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public record LinearLayout(List<AbstractWidget> children) {
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        children.forEach(visitor);
    }

    public void arrangeElements(int centerX, int top) {
        for (AbstractWidget child : children) {
            child.setX(centerX - child.width / 2);
            child.setY(top);
            top += child.height + 8;
        }
    }
}
