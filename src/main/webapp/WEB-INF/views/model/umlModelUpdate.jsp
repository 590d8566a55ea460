<%@ include file="../header.jspf" %>
<h1>Update UML model ${umlModel.description}</h1>
<%@ include file="umlModelForm.jspf" %>
</body>
</html>
