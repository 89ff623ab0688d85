package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ViewSettings implements SettingsProvider {
    JLabel iconLabel = new JLabel("");
    private boolean enabled = false;
    private double opacity = 0.0;
    private boolean highlighted = false;
    private final ObserverRegistry observers = new ObserverRegistry();
    private static volatile int[] switchMap;
    private static String[] nameTable;
    private static final String[] strings;

    // Decodes the string table from its two encoded parts.
    static {
        String[] decoded = new String[26];
        java.util.Arrays.fill(decoded, "");
        String[] table = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setStrings(table);
        char chunkLength = '\u0007';
        int offset = -1;
        int key = 76;
        boolean secondPart = false;
        while (dataLength > 0) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPart)
                break;
            data = "";
            dataLength = "".length();
            chunkLength = 's';
            offset = -1;
            key = 126;
            secondPart = true;
        }
        strings = decoded;
    }

    private void startUpdates() {
        observers.notifyObservers(ViewOption.PERF, "");
        observers.notifyObservers(ViewOption.HISTO, "");
        if (enabled) {
            updateIcon();
            Scheduler.schedule(this::startUpdates, 1000000000L, 1000000L);
        }
    }

    private void updateIcon() {
        findView().ifPresent(p -> {
            iconLabel.setIcon(new ImageIcon(p.getHistogram().render(150, null, highlighted, 3, opacity, 0L, p.getRenderSettings().getMaxPoints(), false)));
        });
    }

    public void setRunning(boolean running) {
        this.enabled = running;
        if (enabled) {
            startUpdates();
        }
    }

    @Override
    public void addObserver(Property key, Observer observer) {
        observers.addObserver(key, observer);
    }

    @Override
    public void removeObserver(Property key, Observer observer) {
        observers.removeObserver(key, observer);
    }

    @Override
    public String getTitle() {
        return strings[21];
    }

    @Override
    public SettingControl[] getOptions() {
        ViewSettings settings = this;
        String[] names = getStrings();
        String[] labels = strings;
        LayoutSpec layout = new LayoutSpec(labels[16], labels[2], labels[17]);

        String[] names1 = names;
        SettingControl[] options = {new ChoiceControl<>(new MessageKey(labels[18]), ViewOption.METHOD, settings, CullingMethod::values, Enum::name, null),
                new ChoiceControl<>(new MessageKey(labels[10]), ViewOption.WALK_METHOD, settings, WalkMethod::values, Enum::name, null),
                new OptionControl(new MessageKey(labels[9]), ViewOption.OLD_SORT, settings),
                new OptionControl(new MessageKey(labels[13]), ViewOption.RANGE_START, settings),
                new OptionControl(new MessageKey(labels[23]), ViewOption.RANGE_END, settings),
                new ControlGroup(new MessageKey(labels[14]), 0, layout, new OptionControl(new MessageKey(labels[0]), ViewOption.OVERLAP, settings), new OptionControl(new MessageKey(labels[20]), ViewOption.INFLATE, settings), new OptionControl(new MessageKey(labels[8]), ViewOption.GO_BEHIND, settings), new OptionControl(new MessageKey(labels[1]), ViewOption.BY_TAN, settings)),
                new OptionControl(new MessageKey(labels[22]), ViewOption.MAX_POINTS, settings),
                new ControlGroup(new MessageKey(labels[5]), 0, layout, new OptionControl(new MessageKey(labels[3]), ViewOption.HISTO_POINTS, settings), new OptionControl(new MessageKey(labels[19]), ViewOption.HISTO_SPIKES, settings)),

                new HistogramControl(this, new MessageKey(labels[7]), ViewOption.HISTO, settings),
                new ControlGroup(new MessageKey(labels[25]), 0, layout, new OptionControl(new MessageKey(labels[12]), ViewOption.FREEZE_UPDATE, settings), new OptionControl(new MessageKey(labels[11]), ViewOption.SHOW_FRUSTUM, settings), new OptionControl(new MessageKey(labels[15]), ViewOption.SHOW_BB, settings), new OptionControl(new MessageKey(labels[4]), ViewOption.COLORIZE_NODES, settings)),
                new OptionControl(new MessageKey(labels[6]), ViewOption.PERF, settings)};
        if (names1 == null) {
            Checks.setFlag(!Checks.isFlag());
        }
        return options;
    }

    @Override
    public Stream<Property> getKeys() {
        return Stream.of(ViewOption.values());
    }

    static int[] getSwitchMap() {
        try {
            int[] cached = ViewSettings.switchMap;
            if (cached != null) {
                return cached;
            }
        } catch (NoSuchFieldError e) {
            throw passThrough(e);
        }
        int[] map = new int[ViewOption.values().length];
        try {
            map[ViewOption.BY_TAN.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.COLORIZE_NODES.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.FREEZE_UPDATE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.GO_BEHIND.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.HISTO.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.HISTO_POINTS.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.HISTO_SPIKES.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.INFLATE.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.MAX_POINTS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.METHOD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.OLD_SORT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.OVERLAP.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.PERF.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.RANGE_END.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.RANGE_START.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.SHOW_BB.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.SHOW_FRUSTUM.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ViewOption.WALK_METHOD.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        ViewSettings.switchMap = map;
        return map;
    }

    @Override
    public Object getValue(Property key) {
        ViewOption option = ViewOption.from(key);
        Object value;
        Optional<PointCloudView> optional = findView();
        if (option != null) {
            int[] mapping = getSwitchMap();
            int position = option.ordinal();
            int index = mapping[position];
            switch (index) {
                case 1:
                    value = optional.map(p -> p.getCullingMethod())
                            .orElse(CullingMethod.BOUNDING_BOX_INTERSECTS_FRUSTUM);
                    break;
                case 2:
                    value = optional.map(p -> p.isOldSort())
                            .orElse(false);
                    break;
                case 3:
                    value = PointCloudView.freezeUpdate.get();
                    break;
                case 4: {
                    if (optional.isPresent()) {
                        return ((PointCloudView) optional.get()).getRenderSettings().isShowBoundingBox();
                    }
                    return false;
                }
                case 5:
                    value = PointCloudView.isShowFrustum();
                    break;
                case 6:
                    value = PointCloudView.isColorizeNodes();
                    break;
                case 7:
                    value = optional.map(p -> p.getWalkMethod())
                            .orElse(WalkMethod.DEFAULT);
                    break;
                case 8:
                    value = optional.map(p -> p.getRenderSettings())
                            .map(e -> e.getMaxPoints())
                            .orElse(10000000L);
                    break;
                case 9:
                    value = optional.map(p -> p.getRangeStart())
                            .orElse(0);
                    break;
                case 10:
                    value = optional.map(p -> p.getRangeEnd())
                            .orElse(15);
                    break;
                case 12:
                    value = highlighted;
                    break;
                case 13:
                    value = opacity;
                    break;
                case 14:
                    double cpu = optional.map(p -> p.getCpuStats())
                            .map(e -> e.getAverage())
                            .orElse(Double.NaN);
                    double gpu = optional.map(p -> p.getGpuStats())
                            .map(e -> e.getAverage())
                            .orElse(Double.NaN);
                    double updateTime = Timings.getUpdateStats().getAverage();
                    double fps = 1000.0 / updateTime / 1000000.0;
                    double coordTotalTime = Timings.getCoordStats().getAverage();
                    double cps = 1000.0 / coordTotalTime / 1000000.0;
                    value = String.format(strings[24], cpu, gpu, updateTime * 1000000.0, fps, coordTotalTime * 1000000.0, cps);
                    break;
                case 15:
                    value = Inflation.get();
                    break;
                case 16:
                    value = NodeSelection.getOverlap();
                    break;
                case 17:
                    value = NodeSelection.isByTan();
                    break;
                case 18:
                    value = NodeSelection.getGoBehind();
                    break;
                default:
                    return SettingsProvider.super.getValue(key);
            }
            return value;
        }

        return SettingsProvider.super.getValue(key);
    }

    @Override
    public boolean setValue(Property key, Object value, boolean alreadySet) {
        ViewOption option = ViewOption.from(key);
        String[] names = getStrings();
        Optional<PointCloudView> optional = findView();
        if (option == null)
            return false;

        // Without the name table each case falls through into the next one.
        switch (getSwitchMap()[option.ordinal()]) {
            case 18:
                NodeSelection.setGoBehind(((Number) value).doubleValue());
                if (names != null)
                    break;
            case 17:
                NodeSelection.setByTan(((Boolean) value).booleanValue());
                if (names != null)
                    break;
            case 13:
                opacity = MathUtil.clamp(((Number) value).doubleValue(), 0.0, 1.0);
                updateIcon();
                if (names != null)
                    break;
            case 12:
                highlighted = (Boolean) value;
                updateIcon();
                if (names != null)
                    break;
            case 16:
                NodeSelection.setOverlap(((Number) value).doubleValue());
                if (names != null)
                    break;
            case 15:
                Inflation.set(((Number) value).doubleValue());
                if (names != null)
                    break;
            case 2:
                optional.ifPresent(p -> p.setOldSort((Boolean) value));
                if (names != null)
                    break;
            case 4:
                if (!optional.isPresent())
                    break;
                ((PointCloudView) optional.get()).getRenderSettings().setShowBoundingBox((Boolean) value);
                ((PointCloudView) optional.get()).getRenderSettings()
                        .update(true);
                if (names != null)
                    break;
            case 3:
                PointCloudView.freezeUpdate.set((Boolean) value);
                if (names != null)
                    break;
            case 5:
                PointCloudView.setShowFrustum((Boolean) value);
                if (names != null)
                    break;
            case 6:
                PointCloudView.setColorizeNodes((Boolean) value);
                if (names != null)
                    break;
            case 7:
                optional.ifPresent(p -> p.setWalkMethod((WalkMethod) value));
                if (names != null)
                    break;
            case 9:
                int rs = ((Number) value).intValue();
                optional.ifPresent(p -> p.setRangeStart(rs));
                if (names != null)
                    break;
            case 10:
                int re = ((Number) value).intValue();
                optional.ifPresent(p -> p.setRangeEnd(re));
                if (names != null)
                    break;
            case 8:
                double fps = ((Number) value).doubleValue() / 1000000.0;
                if (fps > 1.0) {
                    AppContext.current()
                            .ifPresent(app -> app.setPointBudget(fps, true));
                    if (names != null)
                        break;
                }
                AppContext.current()
                        .ifPresent(app -> app.setPointBudget(1.0, true));
                if (names != null)
                    break;
            case 1:
                if (value instanceof CullingMethod && optional.isPresent()) {
                    ((PointCloudView) optional.get()).setCullingMethod((CullingMethod) value, true);
                    if (names == null)
                        return false;
                }
                break;
            default:
                return false;
        }
        optional.ifPresent(PointCloudView::invalidate);
        optional.ifPresent(PointCloudView::repaint);
        return true;
    }

    @Override
    public ButtonState getState(Property key, Object value) {
        return ButtonState.ENABLED;
    }

    private Optional<PointCloudView> findView() {
        return AppContext.current()
                .map(app -> {
                    String[] names = getStrings();
                    List list = app.getViews(ViewMode.VIEW3D);
                    Iterator iterator = list.iterator();
                    // Without the name table the first element is taken unchecked.
                    boolean checkNext = names != null;
                    while (true) {
                        if (checkNext && !iterator.hasNext())
                            return null;
                        PointCloudView view = ((CaptureSource) iterator.next()).getPanel()
                                .getRenderer()
                                .getView();
                        if (view != null)
                            return view;
                        checkNext = true;
                    }
                });
    }

    public static void setStrings(String[] strings) {
        ViewSettings.nameTable = strings;
    }

    public static String[] getStrings() {
        return nameTable;
    }

    private static NoSuchFieldError passThrough(NoSuchFieldError e) {
        return e;
    }
}
