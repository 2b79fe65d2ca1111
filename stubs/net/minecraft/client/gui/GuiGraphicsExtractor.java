// Stand-in for Minecraft's renderer: prints each text with its position.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;

public record GuiGraphicsExtractor(PrintStream out) {
    public void centeredText(Font font, Component text, int x, int y, int color) {
        out.println(text.getString() + " @" + x + "," + y);
    }
}
