// Stand-in for the game, in text mode: see the README.
package net.minecraft.client.main;

import java.io.*;
import java.nio.file.Path;
import java.util.concurrent.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.EditWorldScreen;
import net.minecraft.world.level.storage.LevelStorageSource;

public class Main {
    public static void main(String[] args) throws IOException {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(new EditWorldScreen(minecraft, new LevelStorageSource(Path.of(args[0])).createAccess(args[1])));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line = "";
        do {
            handle(minecraft.screen, line);
            minecraft.runTasks();
            if (minecraft.screen == null) {
                break;
            }
            minecraft.screen.extractRenderState(new GuiGraphicsExtractor(System.out), 0, 0, 0);
            System.out.println();
        } while ((line = input.readLine()) != null);
        // Background work and its toasts end before the game does.
        ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
        minecraft.runTasks();
    }

    private static void handle(Screen screen, String line) {
        if (line.equals("Escape")) {
            screen.onClose();
        }
        for (AbstractWidget widget : screen.children()) {
            String label = widget.getMessage().getString();
            if (widget.visible && widget instanceof Button button && button.active && line.equals(label)) {
                button.onPress();
                return;
            }
            if (widget.visible && widget instanceof EditBox box && line.startsWith(label + ": ")) {
                box.setValue(line.substring(label.length() + 2));
                return;
            }
        }
    }
}
