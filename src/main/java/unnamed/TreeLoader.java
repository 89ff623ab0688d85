/*
 * Reads a binary document stream into a tree of SceneNode groups and then streams its entries into
 * the Amount objects built for those groups. load first checks the content property and
 * compatibility, reads the header map and parses its tag options, then takes one of two paths: it
 * reads node headers, links them by index under rootGroup, builds one Amount per group with the
 * recursive buildGroup into a node-keyed map, and feeds each remaining entry through processEntry;
 * or it checks two header strings and hands the whole stream to Amount.read. Both paths share the
 * loaded and failed counters, the timing array and the per-type tally, and load resets the
 * counters at its start. processEntry depends on the map that buildGroup fills, so the groups must
 * be built before any entry is read.
 */
package unnamed;

import annotations.NotNull;
import geometry.Matrix4;

import java.awt.Color;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Uses properties, outputs, controller, transform, documentPath, entryName and resultInfo, which
 * are not declared here and so come from SourceReader.
 */
public class TreeLoader extends SourceReader {
   /**
    * The five KEY_ constants are filled from fixed slots of the string table at the end of the
    * static block.
    */
   public static final String KEY_NAME;
   public static final String KEY_PATH;
   public static final String KEY_TYPE;
   public static final String KEY_SIZE;
   public static final String KEY_VALUE;
   /**
    * The two counters are passed by reference into processEntry and Amount.read, which increment
    * them; load sets both back to zero before each read.
    */
   private AtomicInteger loadedCount = new AtomicInteger(0);
   private AtomicInteger failedCount = new AtomicInteger(0);
   /**
    * Twelve slots, set to zero by both constructors.
    */
   public int[] slotCounts = new int[12];
   public int flags = 0;
   private AppContext loader;
   protected SceneNode rootGroup = new SceneNode();
   private String targetName = "";
   private DocumentServices options;
   /**
    * load replaces this list at its start, so getPending returns the list of the most recent load.
    */
   private ArrayList<ConfigMap> pending = new ArrayList<>();
   /**
    * Set only when a progress box is given; it receives the percentage in the range 0 to 100.
    */
   private Consumer<Float> progressListener;
   /**
    * True when there are no options or the options have no settings, which is also the case in
    * which processEntry binds entries directly instead of staging them.
    */
   private boolean usesDefault;
   private static final String[] strings;

   // Decodes the class's string table: two data blocks, each a run of length-prefixed chunks.
   static {
      // All 65 slots are prefilled, so a slot that no chunk reaches is still non-null.
      String[] decoded = new String[65];
      Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // The first chunk is ten characters long, and each later chunk length is read from the
      // single character that follows the previous chunk. Because offset starts at -1, the first
      // substring covers characters 0 to 9; offset then moves to 10, the length is read there, and
      // the next chunk starts at 11.
      char chunkLength = '\n';
      int offset = -1;
      int seed = 48;
      boolean secondBlock = false;
      while (dataLength > 0) {
         String chunk = data.substring(++offset, offset + chunkLength);
         char[] chars = chunk.toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles through seven values by character position, and each character is
            // combined with the block seed, which is 48 for the first block and 89 for the second.
            // Applying XOR with the same value a second time restores the input, so this step
            // reverses the encoding.
            switch (index % 7) {
               case 0:
                  mask = 107;
                  break;
               case 1:
                  mask = 31;
                  break;
               case 2:
                  mask = 20;
                  break;
               case 3:
                  mask = 16;
                  break;
               case 4:
                  mask = 54;
                  break;
               case 5:
                  mask = 3;
                  break;
               default:
                  mask = 60;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
         } while (chars.length > index);
         // Interning lets equals comparisons against tag names and header strings share the same
         // instances.
         decoded[count++] = new String(chars).intern();
         // The offset moves past the chunk just read; if data remains, the character there is the
         // length of the next chunk.
         if ((offset += chunkLength) < dataLength) {
            chunkLength = data.charAt(offset);
            continue;
         }
         // When the first block is done, the state is reset for the second block with the other
         // seed; when the second block is done, the loop ends.
         if (secondBlock) {
            break;
         }
         data = "";
         dataLength = data.length();
         chunkLength = '\n';
         offset = -1;
         seed = 89;
         secondBlock = true;
      }
      // These assignments must come after decoding, because they read from the finished table.
      strings = decoded;
      KEY_SIZE = strings[47];
      KEY_PATH = strings[41];
      KEY_VALUE = strings[61];
      KEY_TYPE = strings[12];
      KEY_NAME = strings[21];
   }

   /**
    * Returns the same node as getRootGroup; load reconfigures this node in place and never
    * replaces it.
    */
   @Override
   public SceneNode getRoot() {
      return this.rootGroup;
   }

   public ArrayList<ConfigMap> getPending() {
      return this.pending;
   }

   public SceneNode getRootGroup() {
      return this.rootGroup;
   }

   public int getLoadedCount() {
      return this.loadedCount.get();
   }

   public int getFailedCount() {
      return this.failedCount.get();
   }

   /**
    * Does not pass a controller to the superclass. It leaves targetName empty and attaches no
    * progress listener.
    */
   public TreeLoader(AppContext loader, DocumentServices options) {

      for(int i = 0; i < this.slotCounts.length; ++i) {
         this.slotCounts[i] = 0;
      }

      this.loader = loader;
      this.options = options;
      if (!Checks.isReady()) {
         Helpers.setMarker("");
      }

   }

   /**
    * The progress box is reset to zero, and its update method becomes the listener that load calls
    * with the percentage.
    */
   public TreeLoader(AppContext loader, DocumentServices options, Controller controller, boolean flag, String targetName, OptionCheckBox progressBox) {
         super(controller);
         this.targetName = targetName;
         if (progressBox != null) {
            progressBox.setProgress(0);
            this.progressListener = progressBox::update;
         }

         Arrays.fill(this.slotCounts, 0);
         this.loader = loader;

            this.options = options;
            this.usesDefault = this.options == null || this.options.getSettings() == null;


      }


   /**
    * Returns null when the content property is missing or incompatible, when no header map can be
    * read, or when the direct path meets an unexpected header string. Otherwise it stores the
    * Amount in outputs and also returns it.
    */
   @Override
   public Amount load(BinaryStream stream) throws Exception {
         DocumentContent content = (DocumentContent) this.properties.get(strings[16]);


         if (content == null) {
            Log.logger.error(strings[50]);
            return null;
         } else if (!AppContext2.isCompatible(content, this.options)) {
            Log.logger.error(strings[13]);
            return null;
         } else {
            // Start time for the elapsed minutes and seconds logged after the entry loop.
            long startTime = System.currentTimeMillis();


            // The bytes available at the start serve as the denominator for the progress
            // percentage.
            int total = stream.available();
            // Resetting here keeps counts and pending items from an earlier load out of this one.
            this.pending = new ArrayList<>();
            this.loadedCount.set(0);
            this.failedCount.set(0);
            ConfigMap slotCountMap = new ConfigMap();
            // Ten nanosecond accumulators; processEntry adds to slots 0 to 5, and load logs them
            // at the end as whole seconds.
            long[] timing = new long[10];
            // The header map supplies the document path, the tag list, the declared name and the
            // staged counts.
            ConfigMap offsets = Helpers.read(stream, this.controller);
            if (offsets == null) {
               return null;
            }

               this.documentPath = offsets.getOr(strings[9], (String)null);
               boolean skipRoot = false;
               boolean verifyFilter = false;
               boolean directRead = false;
               // Each tag is a name with an optional value. The name is trimmed and lowercased
               // before it is compared with table strings, so matching ignores case. The entry
               // name is taken only when the tag has exactly two parts.
               String tagsField = (String)offsets.get(strings[49]);
                  if (tagsField != null) {
                     String[] tagList = tagsField.split("");

                        for (String tag : tagList) {
                           String[] parts = tag.trim().split("");

                           String tagName = parts[0].trim().toLowerCase();

                              if (tagName.equals(strings[14])) {
                                 skipRoot = true;
                              } else if (tagName.equals(strings[36])) {
                                 if (parts.length == 2) {
                                    this.entryName = parts[1].trim();
                                 }
                              } else if (tagName.equals(strings[32])) {
                                    verifyFilter = true;
                              } else if (tagName.equals(strings[62])) {
                                 directRead = true;
                                 Log.logger.debug(strings[44]);
                              }

                        }

                  }

                  // With the root skipped, the name always counts as matching; otherwise the
                  // declared name must equal targetName after both are trimmed and lowercased.
                  boolean nameMatches;
                  if (skipRoot) {
                     nameMatches = true;
                  } else {
                     String declaredName = (String)offsets.get(strings[53]);
                     nameMatches = declaredName.toLowerCase().trim().equals(this.targetName.toLowerCase().trim());
                  }

                  // A stage limit that is not set defaults to Integer.MAX_VALUE, so the limit
                  // check never stops the loop; staging and name filtering default to true.
                  Amount count = (Amount) this.properties.get(strings[8]);
                  boolean scanOnly = this.properties.getOr(strings[26], false);
                  Color defaultColor = (Color) this.properties.get(strings[19]);
                  InsertOptions insertOpt = (InsertOptions) this.properties.get(strings[27]);
                  File stageTarget = (File) this.properties.get(strings[5]);
                  int stageLimit = this.properties.getOr(strings[15], Integer.MAX_VALUE);
                  boolean shouldStage = this.properties.getOr(strings[33], true);
                  boolean filterByName = this.properties.getOr(strings[34], true);
                  Amount result;
                  if (!directRead) {
                     // The root gets a fresh config on each load. It holds the header map, a map
                     // with the staged counts, and the nameMatches flag, which buildGroup later
                     // reads as its flag for descending past the root.
                     this.rootGroup.setConfig(new ConfigMap());
                     this.rootGroup.setName(this.targetName);
                     ConfigMap rootConfig = this.rootGroup.getConfig();
                     rootConfig.put(strings[23], offsets);
                     ConfigMap stagedCounts = new ConfigMap();
                     stagedCounts.put(strings[38], offsets.get(strings[63]));
                     rootConfig.put(strings[0], stagedCounts);
                     rootConfig.put(strings[30], Boolean.valueOf(nameMatches));
                     List<SceneNode> pendingGroups = new ArrayList<>();
                     List<SceneNode> contentOffsets = new ArrayList<>();
                     Map<Integer, SceneNode> indexGroupMap = new HashMap<>();
                     // Headers that read as null are skipped, so the index map can hold fewer than
                     // nodeCount nodes.
                     int nodeCount = stream.readInt();

                        for(int i = 0; i < nodeCount; ++i) {
                           ConfigMap header = Amount.readHeader(stream, this.documentPath, this.entryName);
                           if (header != null) {
                              // A repeated index replaces the earlier node in indexGroupMap, but
                              // both nodes stay in pendingGroups and are both attached to the
                              // tree.
                              int index = (Integer)header.get(strings[31]);

                              String nodeName = (String)header.get(strings[46]);

                              int parentIndex;
                                 if (header.has(strings[51])) {
                                    parentIndex = (Integer)header.get(strings[1]);
                                 } else {
                                    // Integer.MIN_VALUE is the marker for a node without a parent.
                                    parentIndex = Integer.MIN_VALUE;
                                 }

                              SceneNode node = new SceneNode();
                              pendingGroups.add(node);
                              node.setConfig(new ConfigMap());
                              ConfigMap nodeConfig = node.getConfig();
                              nodeConfig.put(strings[0], header);
                              // When verifyFilter is set, every node takes targetName instead of
                              // its own header name.
                              String name = verifyFilter ? this.targetName : nodeName;
                              node.setName(name);
                              indexGroupMap.put(index, node);
                              if (parentIndex == Integer.MIN_VALUE) {
                                 Log.logger.debug(strings[20] + node.getName() + strings[4] + index);
                                 contentOffsets.add(node);
                              }
                           }
                        }


                        // attach every node to its parent, or to the root when it has none
                        for (SceneNode child : pendingGroups) {
                              // Linking happens only after every header is indexed, so a child may
                              // name a parent whose header comes later in the stream. A parent
                              // index not found in the map places the child under the root.
                              ConfigMap childConfig = child.getConfig();
                              ConfigMap childHeader = (ConfigMap)childConfig.get(strings[0]);
                              // value unused
                              ((Integer)childHeader.get(strings[18])).intValue();
                              int childParent;
                              if (childHeader.has(strings[1])) {
                                 childParent = (Integer)childHeader.get(strings[1]);
                              } else {
                                 childParent = Integer.MIN_VALUE;
                              }

                           SceneNode parentNode = null;
                           if (childParent != Integer.MIN_VALUE) {
                           parentNode = indexGroupMap.get(childParent);
                           }

                           if (parentNode != null) {
                           parentNode.addChild(child);
                           } else {
                           this.rootGroup.addChild(child);
                           }
                        }

                                    // buildGroup walks the finished tree from the root and records
                                    // each node's Amount and DocumentContent in resolved, which
                                    // processEntry then uses to find the target for each entry.
                                    Log.logger.debug(strings[59]);
                                    ConfigMap resolved = new ConfigMap();
                                    result = buildGroup(count, this.rootGroup, this.loader, content, defaultColor, shouldStage, scanOnly, this.controller, resolved);
                                    if (result != null) {
                                       result.attach(this);
                                    }

                                    // The root Amount is stored before the entries are streamed,
                                    // so outputs holds the same object that the loop fills.
                                    this.outputs.put(strings[52], result);
                                    this.rootGroup.setLoaded(true);
                                    Log.logger.debug(strings[29]);
                                    int remaining = 0;
                                    // When the flag is set, an int count follows and the loop runs
                                    // that many times; otherwise it runs until the stream reports
                                    // nothing available.
                                    boolean counted = stream.readBoolean();
                                    if (counted) {
                                       remaining = stream.readInt();
                                    }

                                    int lastPercent = 0;

                                    while (counted ? remaining-- > 0 : stream.available() > 0) {
                                       // The check is strict and comes before each read. With a
                                       // limit of 5, for example, a sixth entry is still loaded,
                                       // and the loop stops at the next check.
                                       if (this.loadedCount.get() > stageLimit) {
                                          break;
                                       }

                                       // This probe's value is discarded; an exception here ends
                                       // the loop after logging an error.
                                       try {
                                          stream.available();
                                       } catch (Exception ex) {
                                          Log.logger.error(strings[25]);
                                          break;
                                       }

                                       long position = stream.getPosition();
                                       // A report goes out only when the whole-number percentage
                                       // changes. With total 2000, position 15 gives 0.75, which
                                       // floors to 0 and sends nothing; position 25 gives 1.25,
                                       // which sends a report and sets lastPercent to 1.
                                       float progressPercentage = 100.0F * position / total;
                                       if (Math.floor(progressPercentage) != lastPercent) {
                                          lastPercent = (int)Math.floor(progressPercentage);
                                          if (this.progressListener != null) {
                                             this.progressListener.accept(progressPercentage);
                                          }

                                          this.updateProgress(Long.valueOf(position), Long.valueOf(total));
                                       }

                                       CompositeNode loaded = processEntry(stream, this.documentPath, this.entryName, filterByName, this.transform, insertOpt, stageTarget, shouldStage, scanOnly, (DocumentContent)null, this.options, indexGroupMap, this.rootGroup, resolved, this.controller, timing, slotCountMap, this.loadedCount, this.failedCount);
                                       // processEntry returns null both when a read fails and when
                                       // an entry is marked as skipped, so either case ends the
                                       // loop.
                                       if (loaded == null) {
                                          break;
                                       }
                                    }

                                             // After the loop, the loaded total is reported,
                                             // followed by one line per type id from the tally.
                                             if (this.controller != null) {
                                                this.controller.report(Controller.STATUS, strings[11] + this.loadedCount);
                                             }

                                             Iterator iterator = slotCountMap.entries().iterator();

                                                while(iterator.hasNext()) {
                                                   Map.Entry entry = (Map.Entry)iterator.next();
                                                   int typeId = (Integer)entry.getKey();
                                                   int typeCount = (Integer)entry.getValue();
                                                   if (this.controller != null) {
                                                      this.controller.report(Controller.STATUS, strings[42] + CompositeNode.describeType(typeId) + strings[58] + typeCount);
                                                   }
                                                }

                                                // Elapsed whole seconds are split into minutes and
                                                // seconds; 135 seconds gives 2 minutes and 15
                                                // seconds.
                                                long elapsed = (System.currentTimeMillis() - startTime) / 1000L;
                                                long minutes = elapsed / 60L;
                                                long seconds = elapsed - 60L * minutes;
                                                Log.logger.info(String.format(strings[39], minutes, seconds));
                                                Log.logger.info(String.format(strings[64]));
                                                // Each timing slot holds nanoseconds and is divided
                                                // by 1e9 and truncated to whole seconds.
                                                Log.logger.info(strings[57] + (int)(timing[0] / 1000000000.0D));
                                                Log.logger.info(strings[2] + (int)(timing[1] / 1000000000.0D));
                                                Log.logger.info(strings[45] + (int)(timing[2] / 1000000000.0D));
                                                Log.logger.info(strings[17] + (int)(timing[3] / 1000000000.0D));
                                                Log.logger.info(strings[56] + (int)(timing[4] / 1000000000.0D));
                                                Log.logger.info(strings[60] + (int)(timing[5] / 1000000000.0D));
                  } else {
                  // The direct path requires two UTF header strings that match table entries,
                  // ignoring case. A mismatch returns null before resultInfo or outputs are set.
                  String magicHeader = stream.readUTF();
                  if (!strings[10].equalsIgnoreCase(magicHeader)) {
                     return null;
                  }

                  String serializationProperties = stream.readUTF();
                  if (!strings[37].equalsIgnoreCase(serializationProperties)) {
                     return null;
                  }

                  String declared = this.documentPath;
                  String sourcefile = this.entryName;
                  // The target name is passed as a filter tag only when verifyFilter is set.
                  String tag = verifyFilter ? this.targetName : null;

                  // Amount.read performs the whole read and updates the same counters, timing
                  // array and type tally.
                  result = Amount.read(stream, declared, sourcefile, count, tag, this.rootGroup.getSourcePath(), defaultColor, content, shouldStage, scanOnly, skipRoot, filterByName, this.transform, insertOpt, stageTarget, this.controller, timing, slotCountMap, this.loadedCount, this.failedCount);
                  if (result != null) {
                     result.attach(this);
                  }

                  this.outputs.put(strings[52], result);
                  }

                  // Both paths that reach this point record the result kind, document path and
                  // entry name, with flagged showing whether the direct path was taken.
                  this.resultInfo = new ResultInfo();
                  this.resultInfo.kind = Kind.MSZ.toString();
                  this.resultInfo.path = this.documentPath;
                  this.resultInfo.name = this.entryName;
                  this.resultInfo.flagged = directRead;
                  return result;

               }
   }

   /**
    * Reads one entry and places it either in its group's Amount or through the settings' staging,
    * timing each phase into timing slots 0 to 5. It returns null when the read throws or the entry
    * is skipped, and the caller treats null as the end of the entries.
    */
   public static CompositeNode processEntry(BinaryStream stream, String path, String entryName, boolean filterByName, Matrix4 worldMatrix, InsertOptions insertOptions, File stageTarget, boolean shouldStage, boolean isRoot, DocumentContent staged, DocumentServices options, Map<Integer, SceneNode> indexGroupMap, SceneNode groupNode, ConfigMap defaults, Controller progress, long[] timing, ConfigMap slotCountMap, @NotNull AtomicInteger loadedCount, @NotNull AtomicInteger failedCount) {
      // A nanosecond stamp that is reset before each timed phase.
      long pathIndex = System.nanoTime();
      String groupName = "";
      String contentType = "";

         CompositeNode result;


         try {
            result = EntryReader.read(stream, options, path, entryName, filterByName);
         } catch (Exception exc) {
            Log.logger.error(strings[22]);
            Log.logger.error(Log.describe(exc));
            return null;
         }

            // an entry marked as skipped is reported and dropped
            if (result != null && result.isSkipped()) {
               if (progress != null) {
                  progress.report(strings[24], result.getName());
               }
               result = null;
            }

            // A non-null AppContext.excluded works as a list of types that may pass: an entry
            // whose type is not in it is counted as failed but still returned non-null, so the
            // caller keeps reading.
            if (result == null || AppContext.excluded != null && !AppContext.excluded.contains(result.getTypeId())) {
               failedCount.incrementAndGet();
               return result;
            }

               if (timing != null) {
                  timing[0] += System.nanoTime() - pathIndex;
               }

               pathIndex = System.nanoTime();
               if (worldMatrix != null) {
                  result.setMatrix(worldMatrix);
               }

               if (timing != null) {
                  timing[1] += System.nanoTime() - pathIndex;
               }
               pathIndex = System.nanoTime();
               Amount amount;
               DocumentContent document;
               // Without a staged document, the entry's node id selects its group. An unknown id
               // falls back to groupNode, or to groupNode's first child when groupNode is the root
               // and its config has that key. The group's Amount and document then come from the
               // map that buildGroup filled.
               if (staged == null) {
                  SceneNode node = (SceneNode)indexGroupMap.get((int) result.getNodeId());
                  if (node == null) {
                     node = groupNode;
                     ConfigMap groupConfig = groupNode.getConfig();
                     if (groupConfig != null && groupConfig.has(strings[28]) && groupNode.isRoot()) {
                        node = groupNode.getChild(0);
                     }
                  }

                  if (timing != null) {
                     timing[2] += System.nanoTime() - pathIndex;
                  }

                  pathIndex = System.nanoTime();
                  amount = (Amount)defaults.get(node);
                  document = (DocumentContent)defaults.getValue(node);
                  if (timing != null) {
                     timing[3] += System.nanoTime() - pathIndex;
                  }

                  pathIndex = System.nanoTime();
                  groupName = node.getConfig().getOr(strings[35], "");
                  contentType = node.getConfig().getOr(strings[43], "");
               } else {
                  // With a staged document, the group name and content type stay empty, so neither
                  // attribute below is set.
                  document = staged;
                  amount = document.getAmount();
               }

               if (!"".equals(groupName)) {

                  // The group name is prefixed to the entry name.
                  result.setAttribute(strings[3], groupName + "" + result.getName(), false);
               }

               if (!"".equals(contentType)) {
                  result.setAttribute(strings[40], contentType, false);
               }

               if (timing != null) {
                  timing[4] += System.nanoTime() - pathIndex;
               }

               pathIndex = System.nanoTime();
               // The entry is staged through the settings only when staging is on and settings
               // exist; otherwise it is bound straight to the group's Amount.
               int count = (int) result.getCount();
               loadedCount.incrementAndGet();
               if (shouldStage && options != null && options.getSettings() != null) {
                  options.getSettings().apply(result, document, insertOptions, isRoot, count, stageTarget);
               } else {
                  amount.bind(result);
               }

               // Flushing comes after binding or staging.
               result.flush();
               if (timing != null) {
                  timing[5] += System.nanoTime() - pathIndex;
               }

               pathIndex = System.nanoTime();
               if (slotCountMap != null) {
                  // A missing key counts as 0, so the first entry of type 7 stores 1 and the
                  // second stores 2.
                  slotCountMap.put(Integer.valueOf(result.getTypeId()), Integer.valueOf(slotCountMap.getOr(Integer.valueOf(result.getTypeId()), 0) + 1));
               }


               // Logs progress at every multiple of 10000 loaded entries.
               if (loadedCount.get() % 10000 == 0) {
                  Log.logger.debug(strings[48] + loadedCount.get());
               }

      return result;
   }


   /**
    * Does nothing with the reader.
    */
   @Override
   public void skipReader(InputStreamReader reader) throws Exception {
   }

   /**
    * Builds a DocumentContent for the given node and, recursively, for each of its children,
    * recording every node's Amount and content in resolved. It returns null when the node or
    * content is null. When the node's flag is set and it has children, it moves to the first child
    * alone, so the flagged node gets no content of its own.
    */
   public static Amount buildGroup(Amount parent, SceneNode root, AppContext defaults, DocumentContent content, Color color, boolean clearAll, boolean filterByName, Controller progress, ConfigMap resolved) {

      if (root != null && content != null) {
         boolean skip = root.getConfig().getOr(strings[30], false);
         boolean matched = root.hasChildren();

            if (skip && matched) {
               return buildGroup(parent, (SceneNode)root.getChildren().get(0), defaults, content, color, clearAll, filterByName, progress, resolved);
            } else {
                  // Only a node with children and no parent rewrites its first child's section:
                  // the text under one key is read into an XmlSource, given a root, and written
                  // back under another key.
                  if (matched && root.getParent() == null) {
                     ConfigMap amount = ((SceneNode)root.getChildren().get(0)).getConfig();
                     ConfigMap section = (ConfigMap)amount.get(strings[6]);
                     String aspectRatio = section != null ? (String)section.get(strings[54]) : null;
                     XmlSource vectorColumn = new XmlSource();
                     if (aspectRatio != null) {
                        vectorColumn.setText(aspectRatio);
                     }

                     vectorColumn.setRoot(strings[55]);
                     if (section != null) {
                        section.put(strings[7], vectorColumn.getText());
                     }
                  }

                  // For the load root, the config entry under this key is the staged-count map;
                  // for every other node it is the node's header.
                  DocumentContent cc = DocumentContent.create(parent, (ConfigMap)root.getConfig().get(strings[0]), defaults, root.getName(), root.getSourcePath(), color, content, clearAll, filterByName, progress);
                  Amount result = cc.getAmount();
                  resolved.putNode(root, result, cc);
                  if (root.getChildren() != null) {
                     Iterator children = root.getChildren().iterator();



                        while(children.hasNext()) {
                           SceneNode child = (SceneNode) children.next();
                           // Children receive a null parent and this node's content, so their
                           // documents nest under it. Their returned Amounts are reachable only
                           // through resolved.
                           buildGroup(null, child, defaults, cc, color, clearAll, filterByName, progress, resolved);
                        }

                  }

                  return result;

         }
      } else {
         return null;
      }
   }
}
