package com.elterel.refreshedbackup.client.gui;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.elterel.refreshedbackup.client.util.WorldUtils;

import java.io.*;
import java.nio.file.*;
import java.util.Set;
import java.util.concurrent.*;
import java.util.zip.ZipFile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.mockito.MockedStatic;

/** Jobs 5 to 9 and their rules, on a world of 1536 bytes. */
class AdvancedWorldEditScreenTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Screen editWorld = new Screen(Component.literal("Edit World")) {
    };
    @TempDir
    Path saves;
    @TempDir
    File exports;

    @BeforeEach
    void open() throws IOException {
        Files.createDirectories(saves.resolve("World/region"));
        Files.writeString(saves.resolve("World/level.dat"), "My World");
        Files.write(saves.resolve("World/icon.png"), new byte[513]);
        Files.write(saves.resolve("World/region/r.0.0.mca"), new byte[1015]);
        minecraft.setScreen(new AdvancedWorldEditScreen(editWorld, access("World")));
    }

    private LevelStorageSource.LevelStorageAccess access(String levelId) throws IOException {
        return new LevelStorageSource(saves).createAccess(levelId);
    }

    private void press(String label) {
        minecraft.screen.children().stream().filter(widget -> widget.getMessage().getString().equals(label))
            .forEach(button -> ((Button) button).onPress());
    }

    /** Background toasts and a drawing of the screen. */
    private String frame() {
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        minecraft.runTasks();
        minecraft.screen.extractRenderState(new GuiGraphicsExtractor(System.out), 0, 0, 0);
        System.setOut(out);
        return printed.toString();
    }

    @Test
    void worldSizeIsShownOnceTheWalkReports() throws IOException {
        assertTrue(frame().contains("World Size: 1.50 KB @"));
        Files.delete(saves.resolve("World/icon.png"));
        minecraft.setScreen(minecraft.screen);
        assertTrue(frame().contains("World Size: 1023 B @"));
    }

    @Test
    void unreadableWorldShowsUnknownSizeItsFolderIdAndNoIconToReset() throws IOException {
        LevelStorageSource.LevelStorageAccess access = access("World");
        FileUtils.deleteDirectory(saves.resolve("World").toFile());
        minecraft.setScreen(new AdvancedWorldEditScreen(editWorld, access));
        String frame = frame();
        assertTrue(frame.contains("World Size: Unknown @"));
        assertTrue(frame.contains("[World Name: World]"));
        assertTrue(frame.contains("[Reset World Icon] (inactive)"));
    }

    @Test
    void doneSavesTheTrimmedLevelNameAndReturns() throws IOException {
        EditBox name = (EditBox) minecraft.screen.children().get(0);
        assertEquals("My World", name.getValue());
        name.setValue("  New Name  ");
        press("Done");
        assertEquals("New Name", Files.readString(saves.resolve("World/level.dat")));
        assertSame(editWorld, minecraft.screen);
    }

    @Test
    void resetIconDeletesTheIconAndTurnsInactive() {
        assertTrue(frame().contains("[Reset World Icon] @"));
        press("Reset World Icon");
        assertFalse(Files.exists(saves.resolve("World/icon.png")));
        assertTrue(frame().matches("(?s)Toast: Icon Reset - .*\\[Reset World Icon] \\(inactive\\).*"));
    }

    @Test
    void duplicateClosesAtOnceAndCopiesTheWorldWithoutItsLock() {
        press("Duplicate World");
        assertSame(editWorld, minecraft.screen);
        assertTrue(frame().contains("Toast: World Duplicated - Saved as: World (1)"));
        assertTrue(Files.exists(saves.resolve("World (1)/region/r.0.0.mca")));
        assertFalse(Files.exists(saves.resolve("World (1)/session.lock")));
    }

    @Test
    void duplicateTakesTheNextFreeNumber() throws IOException {
        Files.createDirectories(saves.resolve("World (1)"));
        WorldUtils.duplicateWorld(access("World"));
        frame();
        WorldUtils.duplicateWorld(access("World (2)"));
        frame();
        assertTrue(Files.exists(saves.resolve("World (3)/level.dat")));
    }

    @Test
    void exportZipsTheWorldsFilesButItsLockAndWritesNothingWhenCancelledOrFailed() throws IOException {
        File missing = new File(exports, "missing");
        try (MockedStatic<TinyFileDialogs> dialogs = mockStatic(TinyFileDialogs.class)) {
            dialogs.when(() -> TinyFileDialogs.tinyfd_selectFolderDialog(any(CharSequence.class), any(CharSequence.class)))
                .thenReturn(null, missing.getPath(), exports.getPath(), saves.toString());
            press("Export as .zip");
            assertFalse(frame().contains("Toast"));
            press("Export as .zip");
            assertTrue(frame().contains("Toast: Export Failed - " + missing));
            assertEquals(0, exports.list().length);
            press("Export as .zip");
            assertTrue(frame().contains("Toast: Export Successful"));
            Files.createSymbolicLink(saves.resolve("World/lost"), missing.toPath());
            press("Export as .zip");
            assertTrue(frame().contains("Toast: Export Failed"));
        }
        assertTrue(exports.list()[0].matches("World_\\d+\\.zip"));
        try (ZipFile zip = new ZipFile(exports.listFiles()[0])) {
            assertEquals(Set.of("level.dat", "icon.png", "region/r.0.0.mca"),
                Set.copyOf(zip.stream().map(entry -> entry.getName()).toList()));
        }
    }
}
