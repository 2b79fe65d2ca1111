/*
 * Patches the vanilla world edit screen to add an Advanced Menu button that opens
 * AdvancedWorldEditScreen with the same level access. At the start of each init the button is made
 * once and then re-added. After each reposition, every layout widget is lifted 30 pixels, the
 * built-in reset icon button is hidden and its slot given to the advanced button, and the name box
 * and its label are hidden. Renaming and icon reset are left to the advanced screen.
 */
package com.elterel.refreshedbackup.mixin;

import com.elterel.refreshedbackup.client.gui.AdvancedWorldEditScreen;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.EditWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EditWorldScreen.class)
public abstract class EditWorldScreenMixin extends Screen {

    @Shadow
    @Final
    private LinearLayout layout;

    @Shadow
    @Final
    private LevelStorageSource.LevelStorageAccess levelAccess;

    /**
     * Kept per screen instance, so repeated init calls reuse one button instead of making new
     * ones.
     */
    @Unique
    private Button refreshedbackup$advancedButton;

    protected EditWorldScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("HEAD"))
    private void refreshedbackup$initHead(CallbackInfo ci) {
        if (this.refreshedbackup$advancedButton == null) {
            this.refreshedbackup$advancedButton = Button.builder(Component.literal("Advanced Menu"), button -> {
                if (this.minecraft != null) {
                    this.minecraft.setScreen(new AdvancedWorldEditScreen(this, levelAccess));
                }
            }).width(200).build();
        }
        
        // Removing before adding keeps a single copy in the widget list when init runs again.
        this.removeWidget(this.refreshedbackup$advancedButton);
        this.addRenderableWidget(this.refreshedbackup$advancedButton);
    }

    @Inject(method = "repositionElements", at = @At("TAIL"))
    private void refreshedbackup$reposition(CallbackInfo ci) {
        // With no button there is no slot to fill, so the layout is left as it is.
        if (this.refreshedbackup$advancedButton == null) return;

        int shiftUp = 30;
        
        this.layout.visitWidgets(widget -> {
            if (widget instanceof AbstractWidget abstractWidget) {
                // The shift comes first, so the advanced button copies the reset icon's
                // already-lifted position.
                abstractWidget.setY(abstractWidget.getY() - shiftUp);

                String text = abstractWidget.getMessage().getString();

                // Hide "Reset World Icon" and move our advanced button right there
                if (text.equals(Component.translatable("selectWorld.edit.resetIcon").getString())) {
                    abstractWidget.visible = false;
                    abstractWidget.active = false;
                    this.refreshedbackup$advancedButton.setX(abstractWidget.getX());
                    this.refreshedbackup$advancedButton.setY(abstractWidget.getY());
                }

                // Hide the redundant Name EditField and "Enter Name" Label
                if (widget instanceof EditBox || 
                   (widget instanceof StringWidget && text.equals(Component.translatable("selectWorld.enterName").getString()))) {
                    // Every EditBox in the layout is hidden, but among the labels only the one
                    // carrying the enter-name text.
                    abstractWidget.visible = false;
                    abstractWidget.active = false;
                }
            }
        });
    }
}
