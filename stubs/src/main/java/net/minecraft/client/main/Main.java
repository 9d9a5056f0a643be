// Stand-in game: loads the mod as the NeoForge loader does, then plays one player's actions read from standard input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Unlike Minecraft's Main, which parses launch options and runs the windowed game loop, this one
 * loads the mods, restores the player's attachments from a JSON file, then performs one text
 * action per line from standard input until "quit" or the end of input. Each action posts the
 * matching NeoForge events by hand.
 */
public class Main {
    private static final Minecraft MC = Minecraft.getInstance();
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static final List<IGlobalLootModifier> LOOT_MODIFIERS = new ArrayList<>();
    private static final List<Identifier> JOB_SITES = new ArrayList<>();
    private static Collection<GuiLayer> layers;

    private record Placed(double x, double z, BlockState state) {
    }

    private final Path world;
    private final Level level = new Level(false);
    private final List<Placed> blocks = new ArrayList<>();
    private final Random random = new Random();
    private ServerPlayer player;
    private int mouseX;
    private int mouseY;

    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!game.perform(line)) return;
        }
        game.perform("quit");
    }

    /** Loads the mod (once a process, as the game does), then logs the player in from the world folder. */
    public Main(Path world) throws IOException {
        load();
        this.world = world;
        MC.level = level;
        MC.screen = null;
        spawnPlayer(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)));
        // Unlike the game, which keeps a player's data as NBT, this file holds only data
        // attachments as JSON keyed by attachment id, and entries whose id is not registered are
        // skipped.
        if (Files.exists(playerFile())) {
            JsonParser.parseString(Files.readString(playerFile())).getAsJsonObject().entrySet().forEach(e ->
                    NeoForgeRegistries.ATTACHMENT_TYPES.getOptional(Identifier.parse(e.getKey()))
                            .ifPresent(type -> restore(type, e.getValue().getAsJsonObject())));
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        say("Dev logged in, world " + world);
    }

    private static void say(String text) {
        System.out.println(text);
    }

    // ---------- the loader's part ----------

    private static synchronized void load() throws IOException {
        if (layers != null) return;
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        for (Class<?> modClass : modClasses()) {
            IEventBus bus = buses.computeIfAbsent(modClass.getAnnotation(Mod.class).value(), id -> BusBuilder.builder().build());
            try {
                modClass.getConstructor(IEventBus.class).newInstance(bus);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + modClass, e);
            }
        }
        MOD_BUSES.addAll(buses.values());
        // RegisterEvent reaches the mods only for these six registries, in this order, where
        // NeoForge posts it for every registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.POINT_OF_INTEREST_TYPE, BuiltInRegistries.VILLAGER_PROFESSION,
                NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, NeoForgeRegistries.ATTACHMENT_TYPES)) {
            postToMods(new RegisterEvent(registry));
        }
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            TABS.put(tab, postToMods(new BuildCreativeModeTabContentsEvent(tab)).getParentEntries());
        }
        postToMods(new RegisterPayloadHandlersEvent());
        postToMods(new FMLCommonSetupEvent()).runEnqueuedWork();
        buses.keySet().forEach(Component::loadLanguage);
        // Entries are gathered from every copy of global_loot_modifiers.json on the class path
        // with no handling of its replace flag, and each entry's own modifier file is read from
        // its first copy only.
        for (JsonObject list : data("data/neoforge/loot_modifiers/global_loot_modifiers.json")) {
            for (JsonElement entry : list.getAsJsonArray("entries")) {
                Identifier id = Identifier.parse(entry.getAsString());
                JsonObject json = data("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json").get(0);
                LOOT_MODIFIERS.add(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS
                        .getOptional(Identifier.parse(json.get("type").getAsString())).orElseThrow().decode(json));
            }
        }
        for (JsonObject tag : data("data/minecraft/tags/point_of_interest_type/acquirable_job_site.json")) {
            tag.getAsJsonArray("values").forEach(v -> JOB_SITES.add(Identifier.parse(v.getAsString())));
        }
        layers = postToMods(new RegisterGuiLayersEvent()).getLayers().values();
    }

    /** The @Mod classes for this client beside each mods.toml on the class path, common ones first. */
    private static List<Class<?>> modClasses() throws IOException {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = Main.class.getClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                        Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        Mod mod = c.getAnnotation(Mod.class);
                        if (mod != null && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) found.add(c);
                    }
                }
            } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
                throw new IOException(e);
            }
        }
        found.sort(Comparator.comparing(c -> c.getAnnotation(Mod.class).dist().length == 1));
        return found;
    }

    private static <E extends Event> E postToMods(E event) {
        MOD_BUSES.forEach(bus -> bus.post(event));
        return event;
    }

    /** Every copy of a data file on the class path, as the game merges data packs. */
    private static List<JsonObject> data(String path) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources(path))) {
            try (InputStream in = url.openStream()) {
                found.add(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        return found;
    }

    // ---------- the game's part ----------

    private void spawnPlayer(UUID uuid) {
        player = new ServerPlayer(level, uuid, "Dev");
        level.addFreshEntity(player);
        MC.player = player;
    }

    private Path playerFile() {
        return world.resolve("playerdata").resolve(player.getUUID() + ".json");
    }

    private <T> void restore(AttachmentType<T> type, JsonObject json) {
        player.setData(type, type.serializer().decode(json));
    }

    private static <T> void copy(Player from, Player to, AttachmentType<T> type) {
        to.setData(type, from.getData(type));
    }

    private <T> JsonObject save(AttachmentType<T> type) {
        JsonObject json = new JsonObject();
        type.serializer().encode(player.getData(type), json);
        return json;
    }

    /** Performs one action line, printing what it shows; false once the player has quit. */
    public boolean perform(String line) throws IOException {
        say("> " + line.trim());
        String[] a = line.trim().split("\\s+");
        try {
            return act(a, line.trim());
        } catch (RuntimeException e) {
            say("error: " + e);
            return true;
        }
    }

    private boolean act(String[] a, String line) throws IOException {
        switch (a[0]) {
            case "give", "carry" -> {
                var item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(a[1])).orElse(Items.AIR);
                if (item == Items.AIR) throw new IllegalArgumentException("unknown item " + a[1]);
                ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                String what = describe(stack);
                if (a[0].equals("carry")) {
                    player.containerMenu.setCarried(stack);
                    say("carrying " + what);
                } else {
                    player.getInventory().add(stack);
                    say("gave " + what + (stack.isEmpty() ? "" : ", " + stack.getCount() + " did not fit"));
                }
            }
            case "inv" -> {
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack stack = player.getInventory().getItem(i);
                    if (!stack.isEmpty()) say("slot " + i + ": " + describe(stack));
                }
                say("cursor: " + describe(player.containerMenu.getCarried()));
            }
            case "balance" -> {
                NeoForgeRegistries.ATTACHMENT_TYPES.listElements()
                        .forEach(h -> say("server " + h.id() + ": " + player.getData(h.value())));
                say("hud: " + String.join(" ", render(false).texts()));
            }
            case "tabs" -> TABS.forEach((tab, items) ->
                    say(tab.location().getPath() + ": " + String.join(", ", items.stream().map(this::describe).toList())));
            case "safe" -> {
                var safe = BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("credits", "safe")).orElseThrow();
                blocks.add(new Placed(player.getX() + 1, player.getZ(), safe.defaultBlockState()));
                say("placed " + Component.translatable(safe.getDescriptionId()) + " at " + (player.getX() + 1) + " " + player.getZ());
            }
            case "villager" -> spawnVillager();
            case "entities" -> {
                for (Entity e : level.getEntities()) {
                    String job = e instanceof Villager v ? " " + BuiltInRegistries.VILLAGER_PROFESSION.getKey(v.getVillagerData().profession().value()) : "";
                    say(String.format(Locale.ROOT, "%d %s \"%s\"%s %.1f", e.getId(), e.getClass().getSimpleName().toLowerCase(Locale.ROOT),
                            e.getName().getString(), job, Math.sqrt(e.distanceToSqr(player))));
                }
            }
            case "use" -> {
                Entity target = level.getEntity(Integer.parseInt(a[1]));
                if (target == null) throw new IllegalArgumentException("no entity " + a[1]);
                boolean canceled = false;
                for (InteractionHand hand : InteractionHand.values()) {
                    var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
                    canceled |= event.isCanceled();
                    say(hand + ": " + (event.isCanceled() ? "canceled, " + event.getCancellationResult() : "not canceled"));
                }
                if (!canceled) say("(the vanilla interaction is not rebuilt)");
            }
            case "move" -> {
                player.setPos(Double.parseDouble(a[1]), player.getY(), Double.parseDouble(a[2]));
                say("at " + player.getX() + " " + player.getZ());
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                // Only the Post phase of each tick event is posted, and only on this action,
                // whereas NeoForge posts Pre and Post every game tick; each entity's tickCount is
                // raised here by hand.
                for (int i = 0; i < n; i++) {
                    for (Entity e : level.getEntities()) {
                        e.tickCount++;
                        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
                    }
                    NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
                    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                    if (MC.screen != null) MC.screen.tick();
                }
                say("ticked " + n);
            }
            case "click", "drag", "release", "scroll", "type", "key" -> screenInput(a, line);
            case "shot" -> {
                GuiGraphicsExtractor g = render(true);
                ImageIO.write(g.finish(), "png", new File(a[1]));
                say("saved " + a[1] + ", text: " + String.join(" | ", g.texts()));
            }
            case "loot" -> {
                // The list starts empty instead of holding the chest table's own rolls, so only
                // what the global modifiers add is printed, and with no modifiers it reads
                // nothing.
                ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
                LootContext context = new LootContext(Identifier.parse(a[1]), random);
                for (IGlobalLootModifier modifier : LOOT_MODIFIERS) loot = modifier.apply(loot, context);
                say("chest " + a[1] + " gets from the mods: " + (loot.isEmpty() ? "nothing"
                        : String.join(", ", loot.stream().map(this::describe).toList())));
            }
            case "dimension" -> {
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
                say("changed dimension");
            }
            case "die" -> {
                MC.setScreen(null); // the death screen takes the place of an open screen
                ServerPlayer old = player;
                old.discard();
                spawnPlayer(old.getUUID());
                NeoForgeRegistries.ATTACHMENT_TYPES.listElements().map(Holder::value)
                        .filter(type -> type.copyOnDeath() && old.hasData(type)).forEach(type -> copy(old, player, type));
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
                say("died and respawned as entity " + player.getId());
            }
            case "quit" -> {
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                JsonObject saved = new JsonObject();
                NeoForgeRegistries.ATTACHMENT_TYPES.listElements()
                        .filter(h -> h.value().serializer() != null && player.hasData(h.value()))
                        .forEach(h -> saved.add(h.id().toString(), save(h.value())));
                Files.createDirectories(playerFile().getParent());
                Files.writeString(playerFile(), saved.toString());
                say("logged out, saved " + playerFile());
                return false;
            }
            default -> say("unknown action " + a[0]);
        }
        return true;
    }

    /** Spawns a villager, which takes the profession of a job site next to it that the POI tag lets it acquire. */
    private void spawnVillager() {
        Villager villager = new Villager(level);
        villager.setPos(player.getX(), player.getY(), player.getZ() + 2);
        level.addFreshEntity(villager);
        for (Placed block : blocks) {
            var poi = PoiTypes.forState(block.state());
            double dx = block.x() - villager.getX();
            double dz = block.z() - villager.getZ();
            // Unlike Minecraft, where a villager without a job keeps searching for a free job site
            // as it ticks, the profession is settled only here at spawn. A block counts if its
            // squared horizontal distance is at most 16 (4 blocks) and its POI type is in the
            // job-site tag, and the first profession whose job-site test accepts it wins. For
            // example, a block placed by "safe" at x+1 is 1 and 2 blocks off from a villager at
            // z+2, squared 5, so it is near enough.
            if (dx * dx + dz * dz > 16 || poi.isEmpty() || JOB_SITES.stream().noneMatch(poi.get()::is)) continue;
            var job = BuiltInRegistries.VILLAGER_PROFESSION.listElements()
                    .filter(p -> p.value().acquirableJobSite().test(poi.get())).findFirst();
            if (job.isPresent()) {
                villager.setVillagerData(new VillagerData(job.get()));
                break;
            }
        }
        say("spawned villager " + villager.getId() + ", profession "
                + BuiltInRegistries.VILLAGER_PROFESSION.getKey(villager.getVillagerData().profession().value()));
    }

    private void screenInput(String[] a, String line) {
        var screen = MC.screen;
        if (screen == null) throw new IllegalStateException("no screen is open");
        boolean handled = switch (a[0]) {
            case "click" -> screen.mouseClicked(new MouseButtonEvent(mouseX = Integer.parseInt(a[1]),
                    mouseY = Integer.parseInt(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0), false);
            case "drag" -> {
                int x = Integer.parseInt(a[1]);
                int y = Integer.parseInt(a[2]);
                int dx = x - mouseX;
                int dy = y - mouseY;
                yield screen.mouseDragged(new MouseButtonEvent(mouseX = x, mouseY = y, 0), dx, dy);
            }
            case "release" -> screen.mouseReleased(new MouseButtonEvent(mouseX, mouseY, 0));
            case "scroll" -> screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[1]));
            case "type" -> {
                boolean typed = false;
                for (char c : line.substring(4).trim().toCharArray()) typed |= screen.charTyped(c);
                yield typed;
            }
            default -> screen.keyPressed(new KeyEvent(switch (a[1]) {
                case "esc" -> KeyEvent.ESCAPE;
                case "backspace" -> KeyEvent.BACKSPACE;
                case "inventory" -> MC.options.keyInventory.key();
                default -> throw new IllegalArgumentException("unknown key " + a[1]);
            }, 0, 0));
        };
        say((handled ? "handled" : "not handled") + (MC.screen == null ? ", screen closed" : ""));
    }

    /** Draws the world's backdrop, the HUD layers and, if asked, the open screen over them. */
    private GuiGraphicsExtractor render(boolean withScreen) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(MC.guiWidth, MC.guiHeight, Minecraft.GUI_SCALE);
        // Unlike the game, no world is drawn: the frame starts as one flat fill, then every
        // registered HUD layer draws with a partial tick of 1.
        g.fill(0, 0, MC.guiWidth, MC.guiHeight, 0xFF4A5568);
        layers.forEach(layer -> layer.render(g, DeltaTracker.ONE));
        if (withScreen && MC.screen != null) MC.screen.extractRenderState(g, mouseX, mouseY, 1.0F);
        return g;
    }

    private String describe(ItemStack stack) {
        return stack.isEmpty() ? "empty" : stack.getCount() + " x " + stack.getHoverName().getString();
    }
}
