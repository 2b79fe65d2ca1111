// Stand-in for Minecraft's widget, drawn as text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean visible = true;
    public boolean active = true;
    public int width = 200;
    public int height = 20;
    private int x;
    private int y;
    private final Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Component getMessage() {
        return message;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.centeredText(null, Component.literal(shownText()), x, y, 0xFFFFFF);
    }

    protected String shownText() {
        return message.getString();
    }
}
