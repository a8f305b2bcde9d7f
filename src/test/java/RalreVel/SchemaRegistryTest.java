/*
 * Checks SchemaRegistry against its bundled Salesforce definitions: provider lookup,
 * case-insensitive definition lookup, the listed names, the view rows and the shape of each
 * script. Each definition is a script string that the helpers parse with the JDK DOM parser; the
 * tests then read attributes from the first rsb:info element to match titles and view data. The
 * only state the tests share is the JVM default locale, which one test changes and then restores.
 * An unknown provider is expected to give an empty registry rather than an exception.
 */
package RalreVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class SchemaRegistryTest {

  /** Parses without namespace awareness, since the xs: and other: prefixes are undeclared. */
  private static Document parse(String script) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(script)));
  }

  private static Element info(String script) throws Exception {
    // Returns the first rsb:info element; everyDefinitionIsOneScriptWithOneInfoHeader checks that
    // each script has exactly one.
    return (Element) parse(script).getElementsByTagName("rsb:info").item(0);
  }

  @Test
  void providerLookupIgnoresCaseAndGivesAnEmptyRegistryForAnUnknownName() throws Exception {
    assertTrue(SchemaRegistry.hasProvider("salesforce"));
    assertTrue(SchemaRegistry.hasProvider("Salesforce"));
    assertTrue(SchemaRegistry.hasProvider("SALESFORCE"));
    String[] viaGetter = SchemaRegistry.getSalesforce().getDefinitionNames();
    String[] viaLookup = SchemaRegistry.forProvider("salesforce").getDefinitionNames();
    // Sorting both arrays makes the comparison independent of the order in which
    // getDefinitionNames returns names.
    Arrays.sort(viaGetter);
    Arrays.sort(viaLookup);
    assertArrayEquals(viaLookup, viaGetter);

    assertFalse(SchemaRegistry.hasProvider("NoSuchProvider"));
    // An unknown provider must still give a non-null registry whose accessors all report nothing.
    SchemaRegistry unknown = SchemaRegistry.forProvider("NoSuchProvider");
    assertNotNull(unknown);
    assertEquals(0, unknown.getDefinitionNames().length);
    assertTrue(unknown.getViews().isEmpty());
    assertNull(unknown.getDefinition("FORMULAS.RSD"));
  }

  @Test
  void oneDefinitionIsFoundByItsFullNameInAnyCase() throws Exception {
    SchemaRegistry registry = SchemaRegistry.getSalesforce();
    assertEquals("Formulas", info(registry.getDefinition("Formulas.rsd")).getAttribute("title"));
    assertEquals("GetJob", info(registry.getDefinition("getjob.rsb")).getAttribute("title"));
    assertTrue(registry.hasDefinition("GETJOB.RSB"));
    Locale before = Locale.getDefault();
    try {
      // In the Turkish locale, "i" upper-cases to a dotted capital I, so this lookup fails if the
      // registry folds case with the default locale instead of a fixed one.
      Locale.setDefault(new Locale("tr", "TR"));
      assertNotNull(registry.getDefinition("PickListValues.rsd"));
    } finally {
      // Restoring the locale keeps later tests in the same JVM from running under Turkish case
      // rules.
      Locale.setDefault(before);
    }
    // A name without its suffix, an empty string and null must all miss without throwing.
    for (String missing : new String[] { "Formulas", "", null, "nosuch.rsd" }) {
      assertNull(registry.getDefinition(missing), String.valueOf(missing));
      assertFalse(registry.hasDefinition(missing), String.valueOf(missing));
    }
  }

  @Test
  void everyListedNameIsUpperCaseWithItsSuffixAndIsFound() throws Exception {
    SchemaRegistry registry = SchemaRegistry.getSalesforce();
    String[] names = registry.getDefinitionNames();
    // The Salesforce registry is expected to hold exactly 52 definitions.
    assertEquals(52, names.length);
    for (String name : names) {
      assertEquals(name.toUpperCase(), name);
      assertTrue(name.endsWith(".RSD") || name.endsWith(".RSB"), name);
      assertNotNull(registry.getDefinition(name), name);
    }
  }

  @Test
  void viewsComeInOrderAndPairWithTheirTableScripts() throws Exception {
    SchemaRegistry registry = SchemaRegistry.getSalesforce();
    List<String[]> views = registry.getViews();
    String[] titles = { "Formulas", "JobRecordResultsV2", "PickListValues",
        "PolymorphicColumnsRelationships", "TableRelationships" };
    assertEquals(titles.length, views.size());
    for (int i = 0; i < titles.length; i++) {
      String[] view = views.get(i);
      assertEquals("VIEW", view[0]);
      assertEquals("title", view[1]);
      assertEquals(titles[i], view[2]);
      Element info = info(registry.getDefinition(view[2] + ".rsd"));
      assertEquals(view[2], info.getAttribute("title"));
      // A view row has five strings: the kind, the attribute holding the title, the title, another
      // attribute name, and the value that attribute must have in the info header of that view's
      // table script.
      assertEquals(view[4], info.getAttribute(view[3]), view[2]);
    }
  }

  @Test
  void everyDefinitionIsOneScriptWithOneInfoHeader() throws Exception {
    SchemaRegistry registry = SchemaRegistry.getSalesforce();
    for (String name : registry.getDefinitionNames()) {
      Document script = parse(registry.getDefinition(name));
      assertEquals("rsb:script", script.getDocumentElement().getTagName(), name);
      NodeList infos = script.getElementsByTagName("rsb:info");
      assertEquals(1, infos.getLength(), name);
    }
  }
}
