import java.util.Arrays;

import RalreVel.SchemaException;
import RalreVel.SchemaRegistry;

/**
 * Prints what the registry holds for one provider, then the script of each definition named.
 * Run after "mvn -B -q compile" with:
 * java -cp target/classes example/ShowSchema.java salesforce formulas.rsd getjob.rsb
 */
public class ShowSchema {
  public static void main(String[] args) throws SchemaException {
    if (args.length == 0) {
      System.out.println("usage: ShowSchema <provider> [definition name ...]");
      return;
    }
    System.out.println("provider " + args[0] + " registered: " + SchemaRegistry.hasProvider(args[0]));
    SchemaRegistry registry = SchemaRegistry.forProvider(args[0]);
    String[] names = registry.getDefinitionNames();
    Arrays.sort(names);
    System.out.println(names.length + " definitions: " + String.join(", ", names));
    for (String[] view : registry.getViews()) {
      System.out.println("view " + view[2] + ": " + view[4]);
    }
    for (int i = 1; i < args.length; i++) {
      if (registry.hasDefinition(args[i])) {
        System.out.println(args[i] + ":");
        System.out.println(registry.getDefinition(args[i]));
      } else {
        System.out.println("no definition named " + args[i]);
      }
    }
  }
}
