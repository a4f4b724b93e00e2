// The stand-in host's launcher (see README), in place of Minecraft 1.21.1's net.minecraft.client.main.Main:
// boots the game with the mods, joins the world and plays the lines read from standard input.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.lwjgl.glfw.GLFW;

public final class Main {
    /** The single-player owner. */
    public static final GameProfile DEV = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
    private static Path loadedGameDir;

    private final MinecraftServer server;
    private final ServerPlayer player;
    private final StringBuilder output = new StringBuilder();
    private final Minecraft mc = Minecraft.getInstance();

    private Main(Path gameDir) {
        if (loadedGameDir == null) {
            // The mods load once per JVM, as in the game; a later boot starts a new server in the same game folder.
            FMLPaths.loadAbsolutePaths(gameDir);
            ModLoader.load(Dist.CLIENT);
            loadedGameDir = gameDir;
            print("loaded mods: " + String.join(", ", ModLoader.getMods().stream().map(ModContainer::getModId).toList()));
            for (ModConfig config : ModLoader.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get())) {
                print("config " + config.fileName() + ": " + FMLPaths.CONFIGDIR.get().resolve(config.fileName()));
            }
        } else if (!loadedGameDir.equals(gameDir)) {
            throw new IllegalStateException("The game folder is " + loadedGameDir + " for this run");
        }
        Path world = FMLPaths.GAMEDIR.get().resolve("saves").resolve("world");
        for (ModConfig config : ModLoader.loadConfigs(ModConfig.Type.SERVER, world.resolve("serverconfig"))) {
            print("config " + config.fileName() + ": " + world.resolve("serverconfig").resolve(config.fileName()));
        }
        server = new MinecraftServer(world, DEV);
        // Unlike the game's launcher, which starts at the title screen, booting joins Dev at once
        // to a creative world with permission level 4.
        player = join(DEV, 4);
        player.setGameMode(GameType.CREATIVE);
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, player, this::print);
        NetworkRegistry.connect(mc.player, player);
        print("Dev joined the world at 0 64 0");
    }

    public static void main(String[] args) throws IOException {
        // Only --gameDir is read, defaulting to the folder run; the game's launcher parses many
        // more options and defaults the folder to the working directory.
        int dir = Arrays.asList(args).indexOf("--gameDir");
        Main game = boot(Path.of(dir >= 0 && dir + 1 < args.length ? args[dir + 1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Lines from standard input are played until the input ends or a line reads quit, and the
        // world is then saved, where the game's launcher opens a window and runs its own loop.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) game.run(line);
        game.quit();
    }

    /** Loads the mods (first time only), starts the integrated server and joins Dev. */
    public static Main boot(Path gameDir) {
        return new Main(gameDir);
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player() { return player; }

    /** A second player on the server, e.g. one without operator rights. */
    public ServerPlayer join(GameProfile profile, int permissionLevel) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), profile, new Inventory(), permissionLevel, this::print);
        p.setPos(0, 64, 0);
        server.getPlayerList().getPlayers().add(p);
        return p;
    }

    /** Plays launcher lines; returns what they printed. */
    public String run(String... lines) {
        output.setLength(0);
        for (String line : lines) {
            try {
                if (line.trim().startsWith("/")) {
                    print("result: " + server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim()));
                } else {
                    play(line.trim().split("\\s+"));
                }
            } catch (RuntimeException e) {
                print("error: " + e);
            }
        }
        return output.toString();
    }

    private void play(String[] w) {
        ServerLevel level = server.overworld();
        switch (w[0]) {
            case "" -> { }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    server.tickServer();
                    mc.tick();
                    mc.renderFrame();
                }
                print("ticked " + n + ", game time " + level.getGameTime());
            }
            case "setblock", "place" -> {
                BlockPos pos = pos(w, 1);
                BlockState state = BlockState.parse(w[4]);
                level.setBlock(pos, state, 3);
                if (w.length > 5 && level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity r) {
                    r.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(w[5])), level.random.nextLong());
                }
                if (w[0].equals("place")) NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, player));
                print(w[0] + " " + state + " at " + w[1] + " " + w[2] + " " + w[3]);
            }
            case "break" -> {
                BlockPos pos = pos(w, 1);
                NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos));
                level.removeBlock(pos, false);
                print("broke " + w[1] + " " + w[2] + " " + w[3]);
            }
            case "open", "take" -> open(level.getBlockEntity(pos(w, 1)), w[0].equals("take"));
            case "tp" -> {
                player.setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                print("Dev is at " + w[1] + " " + w[2] + " " + w[3]);
            }
            case "gamemode" -> {
                player.setGameMode(GameType.valueOf(w[1].toUpperCase(java.util.Locale.ROOT)));
                print("game mode " + w[1]);
            }
            case "key" -> {
                mc.keyPress(keyCode(w[1].toUpperCase(Locale.ROOT)), mods(w, 2));
                mc.tick();
                printScreen("key " + line(w, 1));
            }
            case "type" -> {
                mc.type(line(w, 1));
                printScreen("typed " + line(w, 1));
            }
            case "click" -> {
                mc.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[1]), Double.parseDouble(w[2]), mods(w, 3));
                printScreen("clicked " + line(w, 1));
            }
            case "drag" -> {
                mc.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0);
                printScreen("dragged " + line(w, 1));
            }
            case "scroll" -> {
                mc.scroll(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                printScreen("scrolled " + line(w, 1));
            }
            case "screen" -> screen();
            case "outlines" -> {
                List<String> outlines = mc.outlines();
                outlines.forEach(o -> print("outline " + o));
                if (outlines.isEmpty()) print("no outlines");
            }
            case "config" -> {
                ModContainer mod = ModLoader.getMod(w[1]);
                Optional<IConfigScreenFactory> factory = mod == null ? Optional.empty() : mod.getCustomExtension(IConfigScreenFactory.class);
                if (factory.isPresent()) mc.setScreen(factory.get().createScreen(mod, mc.screen));
                printScreen(factory.isPresent() ? "config " + w[1] : "no config screen for " + w[1]);
            }
            default -> print("unknown line: " + String.join(" ", w));
        }
    }

    /** The open screen: class, title, its widgets, then each string and item its render drew. */
    private void screen() {
        if (mc.screen == null) {
            print("no screen");
            return;
        }
        var drawn = mc.renderScreen().drawn;
        print("screen " + mc.screen.getClass().getSimpleName() + " \"" + mc.screen.getTitle().getString() + "\"");
        for (AbstractWidget wd : mc.screen.children()) {
            print("widget " + wd.getClass().getSimpleName() + " \"" + (wd instanceof EditBox e ? e.getValue() : wd.getMessage().getString())
                    + "\" " + wd.getX() + " " + wd.getY() + " " + wd.getWidth() + " " + wd.getHeight()
                    + (wd.visible ? " visible" : " hidden") + (wd.isFocused() ? " focused" : ""));
        }
        drawn.forEach(d -> print("drew " + d));
    }

    private void printScreen(String what) {
        print(what + "; screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
    }

    /** A GLFW key name: a letter or digit, or ESCAPE, BACKSPACE, ... */
    private static int keyCode(String name) {
        if (name.length() == 1) return name.charAt(0);
        try {
            return InputConstants.class.getField("KEY_" + name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown key " + name);
        }
    }

    private static int mods(String[] w, int from) {
        int mods = 0;
        for (int i = from; i < w.length; i++) mods |= w[i].equals("shift") ? GLFW.GLFW_MOD_SHIFT : w[i].equals("ctrl") ? GLFW.GLFW_MOD_CONTROL : 0;
        return mods;
    }

    private static String line(String[] w, int from) {
        return String.join(" ", Arrays.copyOfRange(w, from, w.length));
    }

    /** Prints each filled slot; take moves them into the player's inventory. */
    private void open(BlockEntity be, boolean take) {
        if (!(be instanceof Container container)) {
            print("no container there");
            return;
        }
        container.startOpen(player);
        boolean any = false;
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (stack.isEmpty()) continue;
            any = true;
            print(slot + ": " + stack);
            if (take) {
                ItemStack moving = stack.copy();
                player.getInventory().add(moving);
                container.setItem(slot, moving.isEmpty() ? ItemStack.EMPTY : moving);
            }
        }
        if (!any) print("(empty)");
        if (take) container.setChanged();
    }

    /** Saves, leaves the world and stops the server. */
    public void quit() {
        mc.disconnect();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().getPlayers().clear();
        NetworkRegistry.disconnect();
        server.saveAll();
        print("saved and left");
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private void print(String text) {
        System.out.println(text);
        output.append(text).append('\n');
    }
}
