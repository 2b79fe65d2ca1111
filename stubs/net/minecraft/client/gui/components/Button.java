// Stand-in for Minecraft's button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(new Button(message, onPress));
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    protected String shownText() {
        return "[" + getMessage().getString() + "]" + (active ? "" : " (inactive)");
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public record Builder(Button build) {
        public Builder bounds(int x, int y, int width, int height) {
            build.setX(x);
            build.setY(y);
            return width(width);
        }

        public Builder width(int width) {
            build.width = width;
            return this;
        }
    }
}
